package com.fennovel.hddparent.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * 通用对话框，由 Builder 设置布局、文字、可见性、点击与窗口位置
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public void setText(@IdRes int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public static class Builder {

        private final Context context;
        private int layoutId;
        private boolean cancelable = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean fromBottom;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseIntArray visibilities = new SparseIntArray();
        private final SparseArray<DialogInterface.OnClickListener> clickListeners = new SparseArray<>();
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(@IdRes int id, CharSequence text) {
            texts.put(id, text);
            return this;
        }

        public Builder setVisibility(@IdRes int id, int visibility) {
            visibilities.put(id, visibility);
            return this;
        }

        /**
         * 点击回调参数为 (对话框, 被点击的 view id)
         */
        public Builder setOnClickListener(@IdRes int id, DialogInterface.OnClickListener listener) {
            clickListeners.put(id, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            if (fullWidth) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        public Builder fromBottom() {
            fromBottom = true;
            return this;
        }

        /**
         * 居中、宽度自适应
         */
        public Builder applyDefaultStyle() {
            fromBottom = false;
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            return this;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setContentView(layoutId);
            for (int i = 0; i < texts.size(); i++) {
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }
            for (int i = 0; i < visibilities.size(); i++) {
                dialog.setVisibility(visibilities.keyAt(i), visibilities.valueAt(i));
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                DialogInterface.OnClickListener listener = clickListeners.valueAt(i);
                dialog.getView(clickListeners.keyAt(i)).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, v.getId());
                    }
                });
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(fromBottom ? Gravity.BOTTOM : Gravity.CENTER);
            }
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
