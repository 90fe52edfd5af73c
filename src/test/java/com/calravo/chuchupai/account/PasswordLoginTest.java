/*
 * Runs the login screen against the test server through the real UI: typing into fields, clicking,
 * and waiting on the looper or on server counters. The tests check the saved preferences, the
 * AccountEvents posted on EventBus, the latest toast, and which screen starts next. The
 * find-password tests read the image and SMS codes the server handed out, then reset a password
 * and log in with it. The last test checks the tap timing that opens network diagnosis.
 */
package com.calravo.chuchupai.account;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.activity.FindPasswordActivity;
import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.event.AccountEvent;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.core.widget.CustomImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login, find password and network diagnosis, from LoginActivity.launchLogin.
 */
public class PasswordLoginTest extends AppTest {

    private final List<AccountEvent> events = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        events.add(event);
    }

    private static LoginActivity openLogin() throws Exception {
        // The null arguments still open LoginActivity. The test takes the started intent and
        // builds that screen from it.
        LoginActivity.launchLogin(null, null);
        return launch(awaitStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        // The click binding ignores clicks until its re-enable runnable has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pref(String key) {
        // A missing key reads as "", which lets tests check that no token was saved.
        return AppHolder.getInstance().getPreferenceHelper().getString(key, "");
    }

    @Test
    public void knownUserLogsInAndHomeOpens() throws Exception {
        final LoginActivity login = openLogin();
        // The test server accepts this phone with abc123 as user 20001.
        logIn(login, "13800000001", "abc123");
        await("login closes", login::isFinishing);

        assertEquals("20001", pref("cck_uid"));
        assertEquals("mk-20001-7f3e", pref("mkey"));
        assertFalse(pref("token").isEmpty());
        // LOGIN_SUCCESS must be the first event posted, and after it the home screen opens.
        assertEquals(AccountEvent.LOGIN_SUCCESS, events.get(0));
        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        // A wrong password keeps the login screen open, shows the server's message as a toast, and
        // saves no token.
        logIn(login, "13800000001", "wrong123");
        await("a failed login", () -> events.contains(AccountEvent.LOGIN_FAILED));

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", pref("token"));
    }

    @Test
    public void nothingIsSentWithoutNetworkOrPhone() throws Exception {
        LoginActivity login = openLogin();
        // The server's login count is read first, so the check at the end shows that neither click
        // sent a request.
        int before = server.requestCount("/user/login");

        logIn(login, "", "abc123");
        // An empty phone is caught by the phone validator, whose message appears as the toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // No active network makes the login show the no-network message instead of calling the
        // server.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        logIn(login, "13800000001", "abc123");
        assertEquals(app().getString(R.string.error_nonet), ShadowToast.getTextOfLatestToast());

        // The pause plus an idle gives any stray background request time to arrive before the
        // count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requestCount("/user/login"));
    }

    @Test
    public void wrongImageCodeAsksForANewImage() throws Exception {
        FindPasswordActivity find = openFindPassword();
        // A wrong image code must make the screen fetch exactly one new image, and no SMS code is
        // issued for the phone.
        int images = server.requestCount("/verify/image/get");
        fillReset(find, "13800000002", "new789", "ZZZZ");
        find.findViewById(R.id.phone_verify).performClick();

        await("a new image code", () -> server.requestCount("/verify/image/get") == images + 1);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodeFor("13800000002"));
    }

    @Test
    public void rightCodesResetThePasswordAndItLogsIn() throws Exception {
        FindPasswordActivity find = openFindPassword();
        // As a developer reads the codes from an SMS gateway console.
        fillReset(find, "13800000002", "new789", server.latestImageCode());
        TextView send = find.findViewById(R.id.phone_verify);
        send.performClick();
        await("an SMS code", () -> server.smsCodeFor("13800000002") != null);
        // A successful send starts the countdown, which disables the send button.
        await("the countdown", () -> !send.isEnabled());
        assertEquals(app().getString(R.string.send_sms_success), ShadowToast.getTextOfLatestToast());

        type(find, R.id.phone_verify_et, server.smsCodeFor("13800000002"));
        find.findViewById(R.id.confirm).performClick();
        await("reset screen closes", find::isFinishing);
        assertEquals(app().getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        // The new password only works if the reset reached the server: user 20002 logs in with it.
        LoginActivity login = openLogin();
        logIn(login, "13800000002", "new789");
        await("login closes", login::isFinishing);
        assertEquals("20002", pref("cck_uid"));
    }

    private FindPasswordActivity openFindPassword() throws Exception {
        LoginActivity login = openLogin();
        int images = server.requestCount("/verify/image/get");
        login.findViewById(R.id.find_password).performClick();
        FindPasswordActivity find = launch(awaitStartedActivity());
        CustomImageView image = find.findViewById(R.id.img_verify);
        // Waits for the one image request this screen makes and for the image view to get a
        // controller, so the code is on screen before the test types.
        await("the image code shown", () -> server.requestCount("/verify/image/get") == images + 1
                && image.getController() != null);
        return find;
    }

    private static void fillReset(FindPasswordActivity find, String phone, String password, String imageCode) {
        type(find, R.id.phone, phone);
        type(find, R.id.password, password);
        // The same password goes into both the password and confirm fields, so the confirm check
        // passes.
        type(find, R.id.confim_password, password);
        type(find, R.id.img_verify_et, imageCode);
    }

    @Test
    public void fiveQuickLogoTapsOpenNetworkDiagnosis() throws Exception {
        LoginActivity login = openLogin();
        // Ten seconds pass on the main looper clock before any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Five taps 250 ms apart, a span of one second, start nothing.
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.logo).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Five taps 150 ms apart do open the diagnosis screen.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            login.findViewById(R.id.logo).performClick();
        }
        Intent diagnose = shadowOf(app()).getNextStartedActivity();
        assertEquals(NetworkDiagnoseActivity.class.getName(), diagnose.getComponent().getClassName());
        TextView state = launch(diagnose).findViewById(R.id.network_state);
        // The diagnosis screen must report the network type as MOBILE.
        assertEquals(app().getString(R.string.network_available, "MOBILE"), state.getText().toString());
    }
}
