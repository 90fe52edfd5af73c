/*
 * Exercises app helpers under Robolectric and the shared server: size formatting and folder
 * sizing, contact normalization with a salted hash, the client-info JSON, clearing an account with
 * its cookies and push alias, and downloading images. The account tests save data through
 * AccountStore, AppPrefs and CookieManager and then read it back through the helper under test.
 * Contacts is a ContentProvider that the contact test registers under the contacts authority so
 * the helper's query reaches fixed rows.
 */
package com.calravo.chuchupai.utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.account.domain.LoginData;
import com.calravo.chuchupai.account.domain.UserData;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.business.repository.ClientInfo;
import com.calravo.chuchupai.config.AppPrefs;
import com.calravo.chuchupai.testing.AppTest;
import com.priletor.core.network.client.NetworkClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PublicHelpersTest extends AppTest {

    @Test
    public void formatSizeUsesTheUnitOfEachRange() {
        // 1023 stays in bytes.
        assertEquals("1023B", FileSizeCalculator.formatSize(1023));
        // 2047 is about 1.999 KB and shows as 1KB, so KB are cut down to whole numbers, not
        // rounded.
        assertEquals("1KB", FileSizeCalculator.formatSize(2047));
        // Five MB plus one byte also shows as a whole 5MB.
        assertEquals("5MB", FileSizeCalculator.formatSize(5L * 1024 * 1024 + 1));
        // 1610612736 is 1.5 × 1024³, so GB show with two decimals.
        assertEquals("1.50GB", FileSizeCalculator.formatSize(1610612736L));
        // 5 × 1024⁴ / 2 is 2.5 TB, again with two decimals.
        assertEquals("2.50TB", FileSizeCalculator.formatSize(5L * 1024 * 1024 * 1024 * 1024 / 2));
    }

    @Test
    public void sizeOfAFolderCountsItsFilesOnceEachTime() throws Exception {
        File folder = new File(app().getCacheDir(), "sized");
        new File(folder, "sub").mkdirs();
        // 1024 bytes here plus 2048 in the subfolder give 3072 bytes, so 3KB shows that subfolders
        // are counted.
        Files.write(new File(folder, "a").toPath(), new byte[1024]);
        Files.write(new File(folder, "sub/b").toPath(), new byte[2048]);
        FileSizeCalculator calculator = new FileSizeCalculator(folder);

        assertEquals("3KB", calculator.toString());
        // A second call gives the same 3KB, so sizing again does not add the files twice.
        assertEquals("3KB", calculator.toString());
    }

    @Test
    public void normalizedContactsKeepMobileNumbersAsASaltedDoubleHash() throws Exception {
        // Registered under ContactsContract.AUTHORITY so the helper's contact query reaches the
        // rows below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        List<ContactUtils.Contact> contacts = ContactUtils.getNormalizedContacts(app());

        // Of the three rows only the mobile number is kept; the landline and the short number are
        // dropped.
        assertEquals(1, contacts.size());
        assertEquals("Alice", contacts.get(0).getPhone_name());
        Properties secrets = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/resources/secrets.properties")) {
            secrets.load(in);
        }
        String salt = secrets.getProperty("PHONE_NUMBER_SALT");
        assertFalse(salt.isEmpty());
        // The number is kept without country code or separators, 13800000001; it is salted and
        // hashed, and the hex result is salted and hashed again.
        assertEquals(md5(md5("13800000001" + salt) + salt), contacts.get(0).getPhone_code());
    }

    @Test
    public void clientInfoCarriesTheAppsState() {
        // With no account saved, userId is "0".
        JSONObject loggedOut = JSON.parseObject(ClientInfo.buildClientInfoJson());
        assertEquals("0", loggedOut.getString("userId"));

        // The token and cck_uid come from UserData, uid and access_token from LoginData, and the
        // push token from AppPrefs; the assertions below show which key carries each.
        AccountStore.saveUserData(JSON.parseObject("{\"token\":\"tok-1\",\"cck_uid\":\"cck-1\"}", UserData.class));
        AccountStore.saveLoginData(login());
        AppPrefs.setPushToken(app(), "push-1");
        JSONObject info = JSON.parseObject(ClientInfo.buildClientInfoJson());

        assertEquals("android", info.getString("platform"));
        assertEquals(app().getPackageName(), info.getString("packageName"));
        assertEquals("1.0.1", info.getString("version"));
        assertEquals("u-1", info.getString("userId"));
        assertEquals("u-1", info.getString("uid"));
        assertEquals("cck-1", info.getString("cck_uid"));
        assertEquals("tok-1", info.getString("m_cck_access_token"));
        assertEquals("wx-1", info.getString("access_token"));
        assertEquals("push-1", info.getString("xingeToken"));
        // Brand and model are joined by one space.
        assertEquals(Build.BRAND + " " + Build.MODEL, info.getString("deviceBrand"));
    }

    @Test
    public void clearAccountBlanksTheSessionAndRemovesThePushAliases() {
        // the push service has registered the device
        app().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).edit().putString("reg_id", "reg-1").commit();
        AccountStore.saveLoginData(login());
        // Saving login data sets the uid as the push alias once the device has a registration id.
        assertEquals(Collections.singletonList("u-1"), MiPushClient.getAllAlias(app()));
        CookieUtils.syncCookies(app(), "wx-1", "tok-1", "mk-1");
        // Cookies are written as name = value with spaces around the equals sign.
        assertTrue(CookieManager.getInstance().getCookie(".shop-five.example").contains("mkey = mk-1"));

        // Clearing must remove all three tokens from the cookies, blank uid and WeChat token to
        // "", and drop the alias.
        AccountStore.clearAccount(app());
        String cookies = CookieManager.getInstance().getCookie(".shop-five.example");
        for (String token : Arrays.asList("wx-1", "tok-1", "mk-1")) {
            assertFalse(cookies, cookies.contains(token));
        }

        assertEquals("", AccountStore.getUid());
        assertEquals("", AccountStore.getWxToken());
        assertEquals(Collections.emptyList(), MiPushClient.getAllAlias(app()));
    }

    @Test
    public void downloadingAnImageAgainReusesItsFileAndFreesTheConnection() throws Exception {
        // The test keeps its own OkHttpClient so it can inspect the connection pool afterwards.
        OkHttpClient http = new OkHttpClient();
        MultiPictureDownloader downloader = new MultiPictureDownloader(new NetworkClient.Builder().client(http).build());
        List<String> urls = Collections.singletonList(server.getBaseUrl() + "/files/product-1.jpg");
        String dir = app().getCacheDir().getPath();
        final List<List<File>> saved = new ArrayList<>();
        // downloadAll emits the list of saved files, and saved::add collects each emission.
        downloader.downloadAll(urls, dir, "again").subscribe(saved::add);
        await("the first download", () -> saved.size() == 1);
        downloader.downloadAll(urls, dir, "again").subscribe(saved::add);
        await("the second download", () -> saved.size() == 2);

        // Equal lists mean the second run returns the file saved by the first.
        assertEquals(saved.get(0), saved.get(1));
        // Every pooled connection is idle, so no response from the two runs still holds one.
        assertEquals(http.connectionPool().connectionCount(), http.connectionPool().idleConnectionCount());
    }

    @Test
    public void downloadAndSaveImageSavesEachImageAndToastsOnlyItsSuccesses() throws Exception {
        // A plain activity is enough as the context for saving and toasts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int toasts = ShadowToast.shownToastCount();
        final String missing = server.getBaseUrl() + "/files/none.png";
        ImageUtils.downloadAndSaveImage(activity, missing);
        // The server has no such file; the test waits until the request has reached it, and the
        // toast count taken earlier must then grow by exactly the two successes.
        await("the missing image's request", () -> server.requestCount("/files/none.png") > 0);

        List<String> urls = Arrays.asList(server.getBaseUrl() + "/files/product-1.jpg", server.getBaseUrl() + "/files/avatar-1.png");
        for (String url : urls) {
            ImageUtils.downloadAndSaveImage(activity, url);
        }
        await("two success toasts", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        for (String url : urls) {
            // Each image is saved in the save directory as its derived file name plus .png and is
            // not empty.
            assertTrue(new File(ImageUtils.getSaveDirectory(), ImageUtils.getImageFileName(url) + ".png").length() > 0);
        }
        // The failed download leaves no file.
        assertFalse(new File(ImageUtils.getSaveDirectory(), ImageUtils.getImageFileName(missing) + ".png").exists());
    }

    private static LoginData login() {
        return JSON.parseObject("{\"access_token\":\"wx-1\",\"user_info\":{\"uid\":\"u-1\"}}", LoginData.class);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; a digest
        // starting with 0x0a still starts with "0a".
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * The system's contacts: a mobile number written with country code and separators, a
     * landline, and a short service number.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The rows fill whatever projection the helper passes, so it must ask for exactly two
            // columns, name before number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice", "+86 138-0000-0001"});
            cursor.addRow(new Object[]{"Office", "010-6552-9988"});
            cursor.addRow(new Object[]{"Service", "10086"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // ContentProvider requires the remaining members; they do nothing here.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
