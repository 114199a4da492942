package com.yz.live.base;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面基类：基类模板跑完后，把 setLoadUrl() 的地址加载进 initWebView() 返回的 WebView，
 * 页面内的链接也在这个 WebView 里打开。
 */
public abstract class BaseWebViewActivity extends BaseProjectFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView() hands back the view found in findViewById(), so it is read only now.
        WebView webView = initWebView();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                onWebViewProgressChanged();
            }
        });
        webView.loadUrl(setLoadUrl());
    }

    public abstract WebView initWebView();

    public abstract String setLoadUrl();

    public abstract void onWebViewProgressChanged();
}
