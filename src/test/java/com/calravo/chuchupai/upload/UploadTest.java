/*
 * Drives picking and uploading media from a web page. A pickPhoto call on the page's
 * JavascriptBridge starts UploadImageActivity, which starts PhotoPickerActivity, which asks the
 * system with ACTION_GET_CONTENT; the test launches each started intent and passes results back
 * with receiveResult, offering local files as ClipData. Checks cover the number of uploads the
 * server received, the upload screen's result code and toast, and the JavaScript callback the page
 * loads. pickFromPage sets the fields page, webView, uploadRequest and systemPick, which the
 * calling test reads afterwards.
 */
package com.calravo.chuchupai.upload;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.webview.JavascriptBridge;
import com.calravo.chuchupai.webview.activity.WebViewActivity;
import com.priletor.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {

    private WebViewActivity page;
    private WebView webView;
    /**
     * The page's request for the upload screen, kept so the upload's result can be routed back to
     * the page.
     */
    private ShadowActivity.IntentForResult uploadRequest;
    private Intent systemPick;

    /**
     * Opens a page, lets it call pickPhoto with that query, and plays the system's picker choosing
     * those files; returns the upload screen that received the choice.
     */
    private UploadImageActivity pickFromPage(String query, File... chosen) throws Exception {
        // The page is served by the same server the app uploads to.
        WebViewActivity.start(app(), server.getBaseUrl() + "/static/comment.html");
        page = launch(awaitStartedActivity());
        webView = page.findViewById(R.id.webview);
        ((JavascriptBridge) shadowOf(webView).getJavascriptInterface("CcjJSBridgeInstance")).pickPhoto(query);

        // pickPhoto makes the page start the upload screen for a result.
        uploadRequest = shadowOf(page).getNextStartedActivityForResult();
        UploadImageActivity upload = launch(uploadRequest.intent);
        ShadowActivity.IntentForResult pickerRequest = shadowOf(upload).getNextStartedActivityForResult();
        // The upload screen asks the picker with request code 233; the result is replayed to it
        // under the same intent below.
        assertEquals(233, pickerRequest.requestCode);
        PhotoPickerActivity picker = launch(pickerRequest.intent);
        systemPick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, systemPick.getAction());

        // The first chosen file opens the ClipData and the rest are appended, so at least one file
        // must be passed or chosen[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(chosen[0]));
        for (int i = 1; i < chosen.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(chosen[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        // The system's answer goes to the picker first; the picker's own result code and intent
        // are then forwarded to the upload screen, the same chain the system would run.
        shadowOf(picker).receiveResult(systemPick, Activity.RESULT_OK, answer);
        shadowOf(upload).receiveResult(pickerRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return upload;
    }

    /**
     * Fails after the fifteen-second limit in AppTest.await if the upload screen never finishes.
     */
    private static void awaitFinish(final Activity activity) throws Exception {
        await("the upload screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * With noise every pixel is random, seeded by side so a given size always yields the same
     * bytes and PNG compression cannot shrink it much; without noise one colour fills the image
     * and it compresses to a small file.
     */
    private static File image(String name, int side, boolean noise) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, noise ? random.nextInt() : 0x3366cc);
            }
        }
        File file = new File(app().getExternalFilesDir(null), name);
        // The format comes from the extension, for example gif for anim.gif.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void twoChosenImagesAreUploadedAndTheirUrlsReachThePage() throws Exception {
        File small = image("small.png", 40, false);
        // A noisy 700-pixel square PNG; the test expects the app to upload a smaller file than
        // this original, while the small image should arrive unchanged.
        File large = image("large.png", 700, true);
        assertTrue(large.length() > 500 * 1024);

        // Counts are compared with the value before the pick because the server serves every test
        // in the class.
        int before = server.requestCount("/Image/imageUpload/");
        // The query allows up to two images and source_type 0 picks images, which the next two
        // assertions see in the system request.
        UploadImageActivity upload = pickFromPage("{\"max_img_num\":2,\"source_type\":0,\"isWatermark\":0}", small, large);
        assertEquals("image/*", systemPick.getType());
        assertTrue(systemPick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        awaitFinish(upload);
        assertEquals(before + 2, server.requestCount("/Image/imageUpload/"));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The upload's result is routed back to the page, and idling lets the page load its
        // JavaScript callback.
        shadowOf(page).receiveResult(uploadRequest.intent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String callback = shadowOf(webView).getLastLoadedUrl();
        // The callback names pickPhoto with status 0 and carries the uploaded URLs.
        assertTrue(callback, callback.startsWith("javascript:") && callback.contains("onCcjJSBridgeCallback(\"pickPhoto\",0,"));
        // Each URL runs up to the next backslash or quote, since the URLs sit inside an escaped
        // JSON string in the script.
        Matcher urls = Pattern.compile("http://[^\\\\\"]+").matcher(callback);
        long smallSeen = 0, largeSeen = 0;
        while (urls.find()) {
            byte[] uploaded = fetch(urls.group());
            // The uploads are told apart by length: one as long as the small file must match it
            // byte for byte, any other is taken as the large one and must be smaller than its
            // original.
            if (uploaded.length == small.length()) {
                assertArrayEquals(Files.readAllBytes(small.toPath()), uploaded);
                smallSeen++;
            } else {
                assertTrue(uploaded.length < large.length());
                largeSeen++;
            }
        }
        assertEquals(1, smallSeen);
        assertEquals(1, largeSeen);
    }

    @Test
    public void aGifIsNotUploaded() throws Exception {
        File gif = image("anim.gif", 40, false);
        int before = server.requestCount("/Image/imageUpload/");

        UploadImageActivity upload = pickFromPage("{\"max_img_num\":1,\"source_type\":0}", gif);
        // Nothing happens that could be awaited, so a fixed pause and an idle give any upload the
        // chance to start before counting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, server.requestCount("/Image/imageUpload/"));
        assertFalse(upload.isFinishing());
        // Tapping bg_upload closes the screen and reports RESULT_CANCELED.
        upload.findViewById(R.id.bg_upload).performClick();
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
    }

    @Test
    public void aVideoOver20MbIsRefused() throws Exception {
        File video = new File(app().getExternalFilesDir(null), "clip.avi");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 20 × 1024 × 1024 + 1 = 20971521 bytes, one byte over the limit; setLength sizes the
            // file without writing its content.
            file.setLength(20 * 1024 * 1024 + 1);
        }

        UploadImageActivity upload = pickFromPage("{\"max_img_num\":1,\"source_type\":1}", video);
        // source_type 1 makes the system request ask for videos.
        assertEquals("video/*", systemPick.getType());
        awaitFinish(upload);

        assertEquals("请重新选择,视频最大为20MB", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("/Image/videoUpload/"));
    }

    @Test
    public void anUploadErrorClosesWithTheMessage() throws Exception {
        File small = image("one.png", 40, false);
        int closedPort;
        // The port is bound and released at once, so nothing listens there and connections to it
        // fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String host = System.getProperty("chuchupai.api.host");
        UploadImageActivity upload;
        try {
            // The API host points at the closed port only while the pick runs; finally restores it
            // so the following tests reach the server again.
            System.setProperty("chuchupai.api.host", "http://127.0.0.1:" + closedPort);
            upload = pickFromPage("{\"max_img_num\":1,\"source_type\":0}", small);
            awaitFinish(upload);
        } finally {
            System.setProperty("chuchupai.api.host", host);
        }

        // The network-error toast is shown and the screen ends with RESULT_CANCELED.
        assertEquals("上传失败，请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
    }

    /**
     * Extensions match in either case, gif counts as an image here, and a name with no extension
     * or a trailing dot is UNKNOWN.
     */
    @Test
    public void fileTypesByExtension() {
        assertEquals(ExtensionTypeMapper.IMAGE, ExtensionTypeMapper.getFileType(new File("/sd/a.png")));
        assertEquals(ExtensionTypeMapper.IMAGE, ExtensionTypeMapper.getFileType(new File("/sd/a.JPG")));
        assertEquals(ExtensionTypeMapper.IMAGE, ExtensionTypeMapper.getFileType(new File("/sd/a.jpeg")));
        assertEquals(ExtensionTypeMapper.IMAGE, ExtensionTypeMapper.getFileType(new File("/sd/a.gif")));
        assertEquals(ExtensionTypeMapper.IMAGE, ExtensionTypeMapper.getFileType(new File("/sd/a.bmp")));
        assertEquals(ExtensionTypeMapper.VIDEO, ExtensionTypeMapper.getFileType(new File("/sd/a.avi")));
        assertEquals(ExtensionTypeMapper.VIDEO, ExtensionTypeMapper.getFileType(new File("/sd/a.MKV")));
        assertEquals(ExtensionTypeMapper.UNKNOWN, ExtensionTypeMapper.getFileType(new File("/sd/a")));
        assertEquals(ExtensionTypeMapper.UNKNOWN, ExtensionTypeMapper.getFileType(new File("/sd/a.")));
    }
}
