/*
 * Robolectric tests of the login screen: a successful login, the input checks in their order, a
 * wrong password, and the agreement and help links. The open helper fills the mobile and password
 * fields and the agreement box without pressing login, and each test then clicks and checks
 * toasts, dialogs, the next started activity and what SpImp stores. The links test also fetches
 * each page's URL over HTTP to confirm the server answers it.
 */
package com.yz.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yz.live.activity.ForgotPasswordActivity;
import com.yz.live.activity.LoginActivity;
import com.yz.live.activity.MainActivity;
import com.yz.live.activity.PrivacyAgreementActivity;
import com.yz.live.activity.UserAgreementActivity;
import com.yz.live.sp.SpImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Sets the fields and the box only; the caller decides when to press login.
     */
    private LoginActivity open(String mobile, String password, boolean agreed) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEd)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwdEd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(agreed);
        return login;
    }

    /** Good input saves the member and opens the home screen; the account is prefilled next time. */
    @Test
    public void logInOpensHome() throws Exception {
        // The mobile has spaces around it, which the saved account below must not keep.
        LoginActivity login = open(" 13800000000 ", "123456", true);
        click(login, R.id.loginBtn);
        // Login finishes asynchronously, so the test waits for the screen to close before checking
        // what it started and saved.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SpImp spImp = SpImp.getInstance(login);
        assertFalse(spImp.getToken().isEmpty());
        // The token is stored twice, on its own and inside the saved member, and both copies must
        // match.
        assertEquals(spImp.getToken(), spImp.getUserModel().getToken());
        assertEquals("1", spImp.getUserModel().getMember_id());
        assertEquals("13800000000", spImp.getLoginAccount());
        // A fresh login screen prefills the mobile saved by the last successful login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.userNameEd)).getText().toString());
    }

    /** The checks in order: mobile, password (blank counts as empty), agreement (its dialog ticks the box). */
    @Test
    public void refusesIncompleteInput() throws Exception {
        // An empty mobile is caught first, even though the box is also unticked.
        LoginActivity login = open("", "123456", false);
        click(login, R.id.loginBtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.userNameEd)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwdEd)).setText("   ");
        // A password of only spaces counts as empty, so the second check fires.
        click(login, R.id.loginBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.pwdEd)).setText("123456");
        // With both fields valid and the box unticked, the third check shows the agreement dialog.
        click(login, R.id.loginBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "请先同意《用户协议》、《隐私协议》"));
        // The dialog's agree button closes it and ticks the box but does not log in: nothing is
        // started and the screen stays open.
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** A wrong password shows the server's message and stays on the login screen. */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = open("13800000000", "000000", true);
        click(login, R.id.loginBtn);
        // The server's own message text is shown, so the wait is on that exact toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The stored token stays the empty string after a failed login.
        assertEquals("", SpImp.getInstance(login).getToken());
    }

    /** The links open the agreement and help pages, each loading a page the stand-in serves. */
    @Test
    public void linksOpenServedPages() throws Exception {
        LoginActivity login = open("", "", false);
        // Three parallel arrays share an index: link i opens screen i, whose web view loads page
        // i.
        int[] links = {R.id.agreementTv, R.id.agreementTv2, R.id.forgetPwdTv};
        Class<?>[] screens = {UserAgreementActivity.class, PrivacyAgreementActivity.class, ForgotPasswordActivity.class};
        String[] pages = {"user.html", "privacy.html", "forgot.html"};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass turns Class<?> into the Class<? extends Activity> that buildActivity
            // needs.
            Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:18465/pages/" + pages[i] + "?i=2", url);
            // try-with-resources closes the response once the 200 status is checked.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
        }
    }

    /**
     * Depth-first search returning the first view, the view itself before its children, whose text
     * equals text exactly; null when none does.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
