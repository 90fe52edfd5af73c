/*
 * Validates login and registration form fields. Each method returns "" for acceptable input, or
 * otherwise a Chinese user-facing message. Checks run in a fixed order: emptiness first, then
 * length, then format, so only the first failure is reported.
 */
package com.calravo.chuchupai.account.session;

import android.text.TextUtils;

public class InputValidator {

    /**
     * 检查手机号
     */
    public static String validatePhone(String phoneStr) {
        String message = "";
        if (TextUtils.isEmpty(phoneStr)) {
            message = "手机号不能为空";
        } else if (phoneStr.length() < 11) {
            message = "手机号码不能少于11位";
        }
        return message;
    }

    /**
     * 检查密码
     */
    public static String validatePassword(String pwdStr) {
        String message = "";
        if (TextUtils.isEmpty(pwdStr)) {
            message = "密码不能为空";
        } else if (pwdStr.length()<6 || pwdStr.length() > 16) {
            message = "密码长度为6-16位";
        } else if (!isValidPasswordFormat(pwdStr)) {
            message = "密码必须包含大、小写字母、数字、标点中的至少2种";
        }
        return message;
    }

    /**
     * 匹配密码格式
     */
    private static boolean isValidPasswordFormat(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // The lookaheads reject a password made only of uppercase letters, only lowercase letters,
        // only digits, or only symbols/underscore. \S{6,16} also rejects any whitespace. Examples:
        // "abcdef" fails, "abc123" passes, "abc 12" fails because of the space.
        String regex = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,16}$";
        return pwd.matches(regex);
    }

    /**
     * 检查图形验证码
     */
    public static String validateImageCode(String code) {
        String message = "";
        if (TextUtils.isEmpty(code)) {
            message = "图形验证码不能为空";
        } else if (code.length() != 4) {
            message = "图形验证码必须为4位";
        }
        return message;
    }

    /**
     * 检查短信
     */
    public static String validateSmsCode(String code) {
        String message = "";
        if (TextUtils.isEmpty(code)) {
            message = "短信验证码不能为空";
        } else if (code.length() != 6) {
            message = "短信验证码必须为6位";
        }
        return message;
    }

    /**
     * 检查两次输入的密码是否一样
     */
    public static String validateConfirmPassword(String password, String repeatPwd) {
        String message = "";
        // Each password must pass validatePassword on its own before they are compared. A bad
        // repeat therefore reports its format error, not a mismatch. equals is reached only when
        // password is non-empty, so it cannot throw on null.
        message = validatePassword(password);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        message = validatePassword(repeatPwd);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (!password.equals(repeatPwd)) {
            message = "两次密码不一致";
        }
        return message;
    }
}
