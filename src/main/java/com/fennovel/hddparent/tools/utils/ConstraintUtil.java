/*
 * Edits margins on a ConstraintLayout through a ConstraintSet. builder() snapshots the layout's
 * current constraints into targetSet, Builder setters change that snapshot, and commit applies it
 * back to the layout. originalSet keeps the constraints as they stood at construction.
 */
package com.fennovel.hddparent.tools.utils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ConstraintUtil {

    public Builder builder;

    public ConstraintSet targetSet;

    public ConstraintSet originalSet;

    public ConstraintLayout layout;

    public ConstraintUtil(ConstraintLayout layout) {
        this.targetSet = new ConstraintSet();
        this.originalSet = new ConstraintSet();

        this.layout = layout;
        originalSet.clone(layout);
    }

    /**
     * The same Builder is reused, but targetSet is re-cloned from the layout on every call, so
     * edits from an earlier builder that were never committed are dropped.
     */
    public Builder builder() {
        synchronized (Builder.class) {
            if (builder == null) {
                builder = new Builder();
            }
        }
        targetSet.clone(layout);
        return builder;
    }

    public class Builder {

        public Builder setTopMargin(int id, int margin) {
            targetSet.setMargin(id, ConstraintSet.TOP, margin);
            return this;
        }

        /**
         * Nothing changes on screen until this applies targetSet to the layout.
         */
        public void commit() {
            targetSet.applyTo(layout);
        }
    }
}
