/*
 * Checks the input rules used by the login and find-password screens and the timing of the SMS
 * resend button. Each validator returns "" for valid input and otherwise the message for the first
 * rule that fails. The countdown test drives Robolectric's main looper clock. It shows the button
 * stays disabled from 119 down to 1 and is enabled again with the send text when the count reaches
 * zero.
 */
package com.calravo.chuchupai.account;

import android.os.Looper;
import android.widget.TextView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.auth.SmsCountdown;
import com.calravo.chuchupai.testing.AppTest;

import org.junit.Test;

import java.time.Duration;

import static com.calravo.chuchupai.account.session.InputValidator.validateConfirmPassword;
import static com.calravo.chuchupai.account.session.InputValidator.validateImageCode;
import static com.calravo.chuchupai.account.session.InputValidator.validatePassword;
import static com.calravo.chuchupai.account.session.InputValidator.validatePhone;
import static com.calravo.chuchupai.account.session.InputValidator.validateSmsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the login and find-password screens rest on: input checks and the SMS countdown.
 */
public class AccountRulesTest extends AppTest {

    @Test
    public void phoneAndCodeChecks() {
        assertEquals("手机号不能为空", validatePhone(""));
        // Ten digits gets the short message, and exactly eleven passes.
        assertEquals("手机号码不能少于11位", validatePhone("1380000000"));
        assertEquals("", validatePhone("13800000001"));

        assertEquals("图形验证码不能为空", validateImageCode(""));
        // Image codes must be exactly 4 characters, and SMS codes exactly 6.
        assertEquals("图形验证码必须为4位", validateImageCode("ABC"));
        assertEquals("", validateImageCode("AB3D"));

        assertEquals("短信验证码不能为空", validateSmsCode(""));
        assertEquals("短信验证码必须为6位", validateSmsCode("12345"));
        assertEquals("", validateSmsCode("123456"));
    }

    @Test
    public void passwordChecks() {
        String length = "密码长度为6-16位";
        String format = "密码必须包含大、小写字母、数字、标点中的至少2种";
        assertEquals("密码不能为空", validatePassword(""));
        // The length rule allows 6 to 16 characters. "ab12" has 4 and the second string has 17, so
        // both fail on length before any format check.
        assertEquals(length, validatePassword("ab12"));
        assertEquals(length, validatePassword("abcdefgh123456789"));
        // Each string uses a single kind. "abc 12" also gets the format message although it has
        // letters and digits, so the test expects a space to fail the format rule.
        for (String oneKind : new String[]{"abcdef", "ABCDEF", "123456", "!@#$%^", "abc 12"}) {
            assertEquals(oneKind, format, validatePassword(oneKind));
        }
        // Two kinds of characters are enough: upper plus lower case, or lower case plus digits.
        assertEquals("", validatePassword("Abcdef"));
        assertEquals("", validatePassword("abc123"));

        // Length is checked on both arguments, in either order, before the two are compared for
        // equality.
        assertEquals(length, validateConfirmPassword("ab1", "abc123"));
        assertEquals(length, validateConfirmPassword("abc123", "ab1"));
        assertEquals("两次密码不一致", validateConfirmPassword("abc123", "abc124"));
        assertEquals("", validateConfirmPassword("abc123", "abc123"));
    }

    @Test
    public void smsCountdownRunsFrom119AndReenablesAtZero() {
        TextView button = new TextView(app());
        button.setEnabled(false);
        SmsCountdown countdown = new SmsCountdown(button);
        // On a button that starts out disabled, start() leaves it enabled with the normal send
        // text once the looper is idle.
        countdown.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertEquals(app().getString(R.string.send_sms_code_text), button.getText().toString());

        // restart() disables the button and shows 119 at once.
        countdown.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("重新发送(119)", button.getText().toString());
        // After 118 more seconds the count has fallen to 1 and the button is still disabled. One
        // more second enables it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertFalse(button.isEnabled());
        assertEquals("重新发送(1)", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals(app().getString(R.string.send_sms_code_text), button.getText().toString());
    }
}
