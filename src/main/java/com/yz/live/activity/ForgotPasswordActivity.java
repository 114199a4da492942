/*
 * Reuses the privacy agreement page to load a web address formatted from three resource strings,
 * then replaces the title after the parent's view setup.
 */
package com.yz.live.activity;

import com.yz.live.R;

/**
 * 忘记密码：与隐私协议同一页面，只是地址和标题不同
 */
public class ForgotPasswordActivity extends PrivacyAgreementActivity {

    @Override
    public String setLoadUrl() {
        return String.format(getResources().getString(R.string.forgotPasswordUrl), getResources().getString(R.string.domain), getResources().getString(R.string.i));
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setTitleView("忘记密码");
    }
}
