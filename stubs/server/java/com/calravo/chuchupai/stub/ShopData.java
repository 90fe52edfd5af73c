package com.calravo.chuchupai.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the stand-in knows: data.json as loaded at start, and the state that changes while it runs
 * (passwords, image and SMS codes, used WeChat codes, WeChat and session tokens). Nothing is
 * written back to the file.
 */
final class ShopData {

    static final int WRONG_IMAGE_CODE = 300301;
    static final int UNKNOWN_PHONE = 100102;

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final File filesDir;
    private final JSONObject root;
    private final Map<String, String> fileMd5s = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** verify_key → image code, and phone → SMS code, each until used. */
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private String latestImageCode;
    private final Set<String> usedWechatCodes = new HashSet<>();
    /** WeChat access token → WeChat user, and shop session token → WeChat user. */
    private final Map<String, JSONObject> wechatTokens = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();

    ShopData(File dataFile) throws IOException {
        root = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), Request.UTF_8), Feature.OrderedField);
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        File[] files = filesDir.listFiles();
        if (files != null) {
            for (File file : files) {
                fileMd5s.put(file.getName(), md5Hex(Files.readAllBytes(file.toPath())));
            }
        }
    }

    JSONObject section(String name) {
        return root.getJSONObject(name);
    }

    JSONArray list(String name) {
        JSONArray list = root.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    int number(String name) {
        return root.getIntValue(name);
    }

    String signKey() {
        return root.getString("sign_key");
    }

    /**
     * The md5 of a file in files/, as computed at start.
     */
    String fileMd5(String name) {
        return fileMd5s.get(name);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ------------------------------------------------------------------ phone accounts

    /**
     * The user with that phone and (already encrypted) password, or null.
     */
    synchronized JSONObject login(String phone, String password) {
        JSONObject user = userByPhone(phone);
        return user != null && user.getString("password").equals(password) ? user : null;
    }

    synchronized String newImageCode(String verifyKey) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        latestImageCode = code.toString();
        imageCodes.put(String.valueOf(verifyKey), latestImageCode);
        System.out.println("[shop-stub] image code for " + verifyKey + ": " + latestImageCode);
        return latestImageCode;
    }

    /**
     * Sends an SMS code if the image code matches; answers 0, WRONG_IMAGE_CODE or UNKNOWN_PHONE.
     */
    synchronized int sendSmsCode(String verifyKey, String phone, String imageCode) {
        String expected = imageCodes.get(String.valueOf(verifyKey));
        if (expected == null || imageCode == null || !expected.equalsIgnoreCase(imageCode.trim())) {
            return WRONG_IMAGE_CODE;
        }
        if (userByPhone(phone) == null) {
            return UNKNOWN_PHONE;
        }
        imageCodes.remove(String.valueOf(verifyKey));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[shop-stub] SMS code for " + phone + ": " + code);
        return 0;
    }

    /**
     * Replaces the password if the SMS code is the last one sent to that phone.
     */
    synchronized boolean resetPassword(String phone, String password, String smsCode) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(smsCode) || password == null || password.isEmpty()) {
            return false;
        }
        smsCodes.remove(phone);
        userByPhone(phone).put("password", password);
        return true;
    }

    synchronized String latestImageCode() {
        return latestImageCode;
    }

    synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    private JSONObject userByPhone(String phone) {
        return find(list("users"), "phone", phone);
    }

    // ------------------------------------------------------------------ WeChat and sessions

    String wechatAppId() {
        return section("wechat").getString("appid");
    }

    /**
     * Trades a WeChat login code for an access token, once; null for an unknown or used code.
     */
    synchronized String redeemWechatCode(String code) {
        JSONObject user = find(wechatUsers(), "code", code);
        if (user == null || !usedWechatCodes.add(code)) {
            return null;
        }
        String token = newToken();
        wechatTokens.put(token, user);
        return token;
    }

    synchronized JSONObject wechatUserByToken(String token) {
        return wechatTokens.get(token);
    }

    /**
     * The WeChat user with that openid, else the one with that unionid, or null.
     */
    JSONObject wechatUser(String openid, String unionid) {
        JSONObject user = find(wechatUsers(), "openid", openid);
        return user != null ? user : find(wechatUsers(), "unionid", unionid);
    }

    synchronized String openSession(JSONObject wechatUser) {
        String token = newToken();
        sessions.put(token, wechatUser);
        return token;
    }

    synchronized JSONObject sessionUser(String token) {
        return sessions.get(token);
    }

    /**
     * The number of goods in the cart of that WeChat user.
     */
    int cartCount(String openid) {
        JSONArray items = section("carts").getJSONArray(openid);
        int count = 0;
        for (Object item : items == null ? new JSONArray() : items) {
            count += ((JSONObject) item).getIntValue("quantity");
        }
        return count;
    }

    private JSONArray wechatUsers() {
        return section("wechat").getJSONArray("users");
    }

    private static JSONObject find(JSONArray objects, String field, String value) {
        for (Object o : objects) {
            if (value != null && !value.isEmpty() && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static String md5Hex(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        return md5Hex(text.getBytes(Request.UTF_8));
    }
}
