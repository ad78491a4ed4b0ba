package com.fennovel.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类：状态栏、标题栏、LoadSir 状态布局、Presenter 绑定
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    public P mPresenter;
    public TitleBar mTitleBar;
    public LoadService mBaseLoadService;
    private Unbinder unbinder;

    public abstract int getRootLayoutResID();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getTopBarType() == TopBarType.TitleBar) {
            mTitleBar = new TitleBar(this);
            mTitleBar.getLeftCtv().setOnClickListener(v -> onBackPressed());
            mTitleBar.getRightCtv().setOnClickListener(new NonFastClickListener() {
                @Override
                public void onSingleClick(View view) {
                    onClickRightCtv();
                }
            });
            root.addView(mTitleBar, LinearLayout.LayoutParams.MATCH_PARENT, TitleBar.dp2px(this, 48));
        }
        View content = getLayoutInflater().inflate(getRootLayoutResID(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        unbinder = ButterKnife.bind(this);

        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // 默认显示加载中，isShowSuccess 为 true 时直接显示内容
        mBaseLoadService = LoadSir.getDefault().register(content, this::onNetReload);
        if (isShowSuccess()) {
            mBaseLoadService.showSuccess();
        }

        if (mTitleBar != null) {
            initTitleBar(mTitleBar);
        }
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    private void initStatusBar() {
        Window window = getWindow();
        int flags = 0;
        if (showBarStatus() == StatusBarMode.Screen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        if (isBarDarkFont()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // 不解绑：子类在 super.onDestroy() 之后还会用绑定的控件（如 MapView.onDestroy）
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }

    public void initTitleBar(TitleBar titleBar) {
    }

    public TopBarType getTopBarType() {
        return TopBarType.TitleBar;
    }

    public StatusBarMode showBarStatus() {
        return StatusBarMode.Color;
    }

    public boolean isBarDarkFont() {
        return false;
    }

    /**
     * 状态栏颜色（颜色资源 id），默认与标题栏背景相同
     */
    public int getStatusBarColor() {
        return R.color.background_color;
    }

    public boolean isShowSuccess() {
        return true;
    }

    public void onNetReload(View v) {
    }

    public void onClickRightCtv() {
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void showLayout(Class<? extends Callback> callback) {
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
