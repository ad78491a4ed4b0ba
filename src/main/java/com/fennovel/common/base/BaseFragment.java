package com.fennovel.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：Presenter 绑定、LoadSir 状态布局、可见性回调（恢复/暂停、显示/隐藏、ViewPager 可见提示）
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {

    public P mPresenter;
    public LoadService mBaseLoadService;
    private Unbinder unbinder;
    private View contentView;
    private boolean resumed;
    private boolean visible;
    private boolean loaded;

    public abstract int getRootLayoutResID();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 内容放在一层 FrameLayout 里，LoadSir 在其中替换内容，不影响外部容器（如 ViewPager）
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentView = inflater.inflate(getRootLayoutResID(), root, false);
        root.addView(contentView);
        unbinder = ButterKnife.bind(this, root);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        onContentViewInitCompleted(contentView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBaseLoadService = null;
        contentView = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private void checkVisible() {
        boolean now = resumed && !isHidden() && getUserVisibleHint() && getView() != null;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            if (!loaded) {
                loaded = true;
                onLazyLoad();
                lazyLoad();
            }
            onFragmentVisible();
            onVisibleToUser();
            onVisible();
        } else {
            onFragmentInvisible();
            onInvisibleToUser();
        }
    }

    /** 首次可见时调用一次 */
    public void onLazyLoad() {
    }

    /** 同 onLazyLoad */
    public void lazyLoad() {
    }

    /** 每次可见时调用 */
    public void onFragmentVisible() {
    }

    /** 同 onFragmentVisible */
    public void onVisibleToUser() {
    }

    /** 同 onFragmentVisible */
    public void onVisible() {
    }

    /** 每次不可见时调用 */
    public void onFragmentInvisible() {
    }

    /** 同 onFragmentInvisible */
    public void onInvisibleToUser() {
    }

    public void onContentViewInitCompleted(View contentView) {
    }

    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    public void onNetReload(View v) {
    }

    public <T extends View> T findView(View root, @IdRes int id) {
        return root.findViewById(id);
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 子类未注册 LoadSir 时，首次使用在内容布局上注册
     */
    public void showLayout(Class<? extends Callback> callback) {
        if (mBaseLoadService == null && contentView != null) {
            mBaseLoadService = LoadSir.getDefault().register(contentView, this::onNetReload);
        }
        if (mBaseLoadService != null) {
            mBaseLoadService.showCallback(callback);
        }
    }

    public void showSuccess() {
        if (mBaseLoadService != null) {
            mBaseLoadService.showSuccess();
        }
    }
}
