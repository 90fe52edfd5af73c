/*
 * Tests that play WeChat for login, share and pay. Before each test the instance registers on the
 * default EventBus, so every JSParams posted during the test lands in pageAnswers and share
 * answers can be checked without a page. A login test first opens WXLoginActivity and clicks
 * login, which makes the app store a state in WXEntryActivity's static authState. issuedState
 * reads that state by reflection, and answerLogin hands a SendAuth.Resp carrying a code and that
 * state to a new entry activity. The server's request counts then show which backend calls the
 * answer caused.
 */
package com.calravo.chuchupai.wxapi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.activity.WXLoginActivity;
import com.calravo.chuchupai.pay.PayCallback;
import com.calravo.chuchupai.pay.PayManager;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.webview.JSParams;
import com.calravo.chuchupai.wxapi.model.WxModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login from WXLoginActivity, WeChat's answers to WXEntryActivity and the pay answer. The
 * test plays WeChat: its package present, its answers delivered to the entry activities.
 */
public class WeChatTest extends AppTest {

    /**
     * Filled in post order by onPageAnswer; the assertions index into it by that order.
     */
    private final List<JSParams> pageAnswers = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /**
     * Under EventBus's default posting thread mode this runs on the poster's thread.
     * shareAnswersGoBackToThePage relies on that when it reads the list right after onResp without
     * idling.
     */
    @Subscribe
    public void onPageAnswer(JSParams params) {
        pageAnswers.add(params);
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0123abcd")};
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /**
     * wxLogin starts the login screen, which is then launched. The click must come after launch,
     * and idling runs the work it posts.
     */
    private static WXLoginActivity openWeChatLogin() throws Exception {
        WxModel.wxLogin(null, false, null);
        WXLoginActivity screen = launch(awaitStartedActivity());
        screen.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * WeChat echoes the state it was sent. The SDK refuses to send to this stand-in WeChat (its
     * signature is not WeChat's), so the state the app issued is read from WXEntryActivity.
     */
    private static String issuedState() throws Exception {
        // Read after the login click, once the app has set it. If the field is renamed, this
        // throws NoSuchFieldException and the test fails.
        Field state = WXEntryActivity.class.getDeclaredField("authState");
        state.setAccessible(true);
        return (String) state.get(null);
    }

    private static WXEntryActivity answerLogin(String code, String state) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        answer.state = state;
        // setup takes the activity through create, start and resume before the answer is
        // delivered.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(answer);
        return entry;
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    private static String pref(String key) {
        return AppHolder.getInstance().getPreferenceHelper().getString(key, "");
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        // No WeChat package is installed here, so the click must only toast, start no activity and
        // leave the login screen open.
        WXLoginActivity screen = openWeChatLogin();
        assertEquals(app().getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatAnswerLogsInAndClosesTheLoginScreen() throws Exception {
        installWeChat();
        WXLoginActivity screen = openWeChatLogin();
        // The code is passed on to the server stub. Its token, user-info and app-login calls must
        // each happen once, and their results must be stored in preferences.
        WXEntryActivity entry = answerLogin("WXCODE-ALICE-0001", issuedState());
        // The request chain finishes asynchronously, so the test waits for the login screen to
        // close.
        await("the login screen closes", screen::isFinishing);

        assertTrue(entry.isFinishing());
        assertEquals(1, server.requestCount("/sns/oauth2/access_token"));
        assertEquals(1, server.requestCount("/sns/userinfo"));
        assertEquals(1, server.requestCount("/Home/api/login"));
        // The uid and the openid come from the server's fixtures for this code.
        assertEquals("30001", pref("uid"));
        assertFalse(pref("wx_token").isEmpty());
        assertEquals("30001", JSONObject.parseObject(pref("user_info_key")).getString("uid"));
        assertEquals("o_alice_5d21f0", JSONObject.parseObject(pref("WX_USER_INFO_KEY")).getString("openid"));
        assertTrue(pref("bridge_user_info_key"), pref("bridge_user_info_key").contains("o_alice_5d21f0"));
    }

    @Test
    public void aWrongStateFailsAndUsesUpTheIssuedOne() throws Exception {
        installWeChat();
        WXLoginActivity screen = openWeChatLogin();
        String issued = issuedState();
        int tokens = server.requestCount("/sns/oauth2/access_token");

        // An answer with a state other than the issued one fails. A second answer with the right
        // state then fails too, because the issued state was used up. Both entry activities still
        // close.
        assertTrue(answerLogin("WXCODE-BOB-0002", issued + "x").isFinishing());
        assertTrue(answerLogin("WXCODE-BOB-0002", issued).isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // Neither answer led to a token exchange, and the login screen stays open.
        assertEquals(tokens, server.requestCount("/sns/oauth2/access_token"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shareAnswersGoBackToThePage() {
        // A cancel must reach the page as code 301 and a failed send as 401, both under the
        // shareToWeixin method.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
            answer.errCode = errCode;
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            entry.onResp(answer);
            assertTrue(entry.isFinishing());
        }
        assertEquals(2, pageAnswers.size());
        assertEquals("shareToWeixin", pageAnswers.get(0).getMethod());
        assertEquals(301, pageAnswers.get(0).getCode());
        assertEquals("shareToWeixin", pageAnswers.get(1).getMethod());
        assertEquals(401, pageAnswers.get(1).getCode());
    }

    @Test
    public void payAnswersReachTheHeldCallback() {
        installWeChat();
        final List<String> results = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject order = new JSONObject();
        order.put("prepayid", "wx-prepay-1");
        // PayManager holds this callback. Each pay answer below goes to a new WXPayEntryActivity,
        // and the same callback must hear all three.
        PayManager.getInstance().wxPay(page, order, new PayCallback() {
            @Override
            public void onPaySuccess(String payType, String message) {
                results.add("success " + payType + " " + message);
            }

            @Override
            public void onPayCancel(String message) {
                results.add("cancel " + message);
            }

            @Override
            public void onPayFailed(String payType, int code, String message) {
                results.add("failed " + payType + " " + code + " " + message);
            }
        });

        // ERR_OK becomes success, ERR_USER_CANCEL becomes cancel, and ERR_COMM becomes a failure
        // with code 1, in this order.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            PayResp answer = new PayResp();
            answer.errCode = errCode;
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            pay.onResp(answer);
            assertTrue(pay.isFinishing());
            // Each pay entry must close with the activity_close_exit exit animation.
            assertEquals(R.anim.activity_close_exit, shadowOf(pay).getPendingTransitionExitAnimationResourceId());
        }
        assertEquals(Arrays.asList("success WXPAY 微信支付成功", "cancel 用户取消微信支付", "failed WXPAY 1 微信支付失败"), results);
        // The PayManager instance is shared across tests, so it is released once the answers are
        // checked.
        PayManager.getInstance().release();
    }
}
