/*
 * Displays either the user agreement or the privacy policy in a WebView, chosen by a boolean
 * intent extra read in initView. initView stores the page address in URL and sets the title before
 * initWebView configures the view and loads that address. onNetReload loads the same URL again on
 * retry. The WebViewClient switches the screen between loading, error and content layouts. The
 * isError flag carries a failure from the error callbacks to onPageFinished, which also fires for
 * a failed load.
 */
package com.fennovel.hddparent.pages.start.clause;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;

/**
 * 条款、政策界面
 */
public class ClauseActivity extends BaseActivity {
    @BindView(R.id.wv_clause_view)
    public WebView wvClauseView;
    public String  URL;
    public boolean isError;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = wvClauseView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);                 // 开启javaScript支持
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);               // 设置可放大缩小
        webSettings.setDisplayZoomControls(true);               // 设置显示缩放按钮

        // Every opening fetches the page from the network rather than from a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setTextZoom(100);                           // 设置文本缩放倍数
        webSettings.setSupportZoom(false);                      // 不允许缩放

        wvClauseView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {// 页面加载完成
                super.onPageFinished(view, url);
                // Without this check a failed load would still end here and replace the error
                // layout with the content layout.
                if (!isError) {
                    showSuccess();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载
                super.onPageStarted(view, url, favicon);
                showLayout(LoadingCallback.class);
                // Cleared at each start so that an error from an earlier attempt, such as the one
                // before a retry, does not hide a later successful load.
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and above the newer overload below handles errors. Its super call can reach
                // this method for main-frame requests, so returning here keeps one failure from
                // being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                isError = true;
                showLayout(ErrorCallback.class);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself counts. A failed image or script inside a
                // loaded page leaves the content shown.
                if (request.isForMainFrame()) {
                    isError = true;
                    showLayout(ErrorCallback.class);
                }
            }
        });

        wvClauseView.loadUrl(URL);

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        boolean isClause = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.clause", false);
        // A missing extra defaults to false, so the privacy policy is shown unless the caller asks
        // for the agreement.
        URL = isClause ? "http://www.edu.example/parent/parentAgreement.html"
                : "http://www.edu.example/parent/parentPrivacyPolicy.html";
        mTitleBar.setTitleText(isClause ? getResources().getString(R.string.activity_clause_title_terms_of_server) : getResources().getString(R.string.activity_clause_privacy_policy));
        initWebView();
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        wvClauseView.loadUrl(URL);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activit_clause;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
