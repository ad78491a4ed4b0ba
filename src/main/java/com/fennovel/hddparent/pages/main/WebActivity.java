/*
 * Shows the activity_web layout and looks up its WebView. initData is empty, so nothing is loaded
 * into the view.
 */
package com.fennovel.hddparent.pages.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.fennovel.hddparent.R;

/** webview 加载专页*/
public class WebActivity extends Activity {
    public WebView webView;

    public final void initWebView(){
        webView = findViewById(R.id.webView);

    }
    public final void initData(){}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // This must follow setContentView, since findViewById searches the content that call sets.
        initWebView();
        initData();



    }
}
