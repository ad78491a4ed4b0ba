/*
 * Describes one home menu entry. It has a string resource id for its label and a drawable resource
 * id for its icon. Its target is either an Activity class or a ready Intent.
 */
package com.fennovel.hddparent.pages.entity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class HomeMenuItem {
    /**
     * A resource id, not text; it must be resolved through Resources to show a label.
     */
    @StringRes
    public int name;

    @DrawableRes
    public int drawable;

    public Intent intent;

    public Class<? extends Activity> aClass;

    /**
     * Leaves intent null. The other constructor leaves aClass null, so a reader must check which
     * target is set.
     */
    public HomeMenuItem(int name, int drawable, Class<? extends Activity> aClass) {
        this.name = name;
        this.drawable = drawable;
        this.aClass = aClass;
    }

    public HomeMenuItem(int name, int drawable, Intent intent) {
        this.name = name;
        this.drawable = drawable;
        this.intent = intent;
    }

    public Class<? extends Activity> getAClass() {
        return aClass;
    }

    public int getDrawable() {
        return drawable;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getName() {
        return name;
    }

    public void setAClass(Class<? extends Activity> aClass) {
        this.aClass = aClass;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setName(int name) {
        this.name = name;
    }
}
