/*
 * Shows the privacy agreement inside a WebView under a title bar with a back button. The page
 * address is built by formatting the privacyAgreementUrl string resource with the domain and i
 * resources. The web view is found in findViewById and handed to the base class through
 * initWebView. The screen makes no form requests of its own.
 */
package com.yz.live.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.yz.live.R;
import com.yz.live.base.BaseWebViewActivity;

import okhttp3.FormBody;

public class PrivacyAgreementActivity extends BaseWebViewActivity {
    /**
     * Null until findViewById runs, so initWebView returns a usable view only after the layout is
     * set.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public WebView initWebView() {
        return webView;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public String setLoadUrl() {
        // The domain and i resources fill the two format slots of privacyAgreementUrl, in that
        // order.
        return String.format(getResources().getString(R.string.privacyAgreementUrl),getResources().getString(R.string.domain),getResources().getString(R.string.i));
    }

    @Override
    public void onWebViewProgressChanged() {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.agreement_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("隐私协议");
        webView = findViewById(R.id.webView);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void viewHandler(Message msg, int what, String data) {

    }

    @Override
    public FormBody.Builder getFormBody() {
        // Returns null because this screen sends no form data.
        return null;
    }


    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
