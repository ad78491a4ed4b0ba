// Stand-in for LoadSir's LoadService (com.kingja.loadsir 1.3.8, not served by any registry here):
// puts the target into a FrameLayout in its place and shows either a callback's page (a tap on
// it calls the reload listener) or the original content.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the target (a View, or the first child of an Activity's content view) in a FrameLayout
 * placed at the target's index with its layout params. Each callback's page is inflated once and
 * cached. Only one page is attached at a time, laid over the content, which stays INVISIBLE until
 * showSuccess.
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View content;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<?>, Callback> callbacks = new HashMap<>();
    private final Map<Class<?>, View> callbackViews = new HashMap<>();
    private View shownView;

    LoadService(Object target, Callback.OnReloadListener onReloadListener, List<Callback> callbackList,
                Class<? extends Callback> defaultCallback) {
        this.onReloadListener = onReloadListener;
        for (Callback callback : callbackList) {
            callbacks.put(callback.getClass(), callback);
        }
        if (target instanceof Activity) {
            ViewGroup contentParent = ((Activity) target).findViewById(android.R.id.content);
            content = contentParent.getChildAt(0);
        } else {
            content = (View) target;
        }
        loadLayout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, content.getLayoutParams());
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " is not registered with LoadSir");
        }
        View view = callbackViews.get(callbackClass);
        if (view == null) {
            view = callback.createView(loadLayout.getContext());
            if (onReloadListener != null) {
                view.setOnClickListener(onReloadListener::onReload);
            }
            callbackViews.put(callbackClass, view);
        }
        if (shownView != view) {
            loadLayout.removeView(shownView);
            loadLayout.addView(view);
            shownView = view;
        }
        content.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        loadLayout.removeView(shownView);
        shownView = null;
        content.setVisibility(View.VISIBLE);
    }

    /** 包裹目标的容器（目标原本没有父视图时由调用者放入界面） */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
