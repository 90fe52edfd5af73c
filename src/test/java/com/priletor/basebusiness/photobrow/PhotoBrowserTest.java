/*
 * Launches PhotoBrowserActivity with three images from the test server and checks its page
 * indicator, the single tap that closes it, and the error path when the image list is missing.
 */
package com.priletor.basebusiness.photobrow;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.calravo.chuchupai.testing.AppTest;
import com.priletor.basebusiness.R;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoBrowserTest extends AppTest {

    @Test
    public void opensAtTheStartPageWithItsCountAndATapCloses() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.getBaseUrl() + "/files/product-1.jpg",
                server.getBaseUrl() + "/files/product-2.jpg", server.getBaseUrl() + "/files/avatar-1.png"));
        PhotoBrowserActivity browser = launch(PhotoBrowserActivity.newIntent(caller(), images, 1, false, null, 1));
        shadowOf(getMainLooper()).idle();

        // A start page of 1 shows as 2/3, because the indicator is the one-based position over the
        // image count.
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.viewpager_image)).getCurrentItem());
        TextView count = (TextView) browser.findViewById(R.id.tv_indicator);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2/3", count.getText().toString());
        // A positive width shows the indicator was laid out, not only made visible; the dot
        // indicator stays hidden.
        assertTrue(count.getWidth() > 0);
        assertEquals(View.GONE, browser.findViewById(R.id.indicator_image).getVisibility());
        ((ViewPager) browser.findViewById(R.id.viewpager_image)).setCurrentItem(2, false);
        // Jumping to the last page without animation and idling updates the text to 3/3.
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3", count.getText().toString());

        View window = browser.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        // A down and an up at the centre, 50ms apart, form a single tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap only closes the screen once the double-tap timeout passes with no second tap, so
        // right after the up event it is still open.
        assertFalse(browser.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void withoutAnImageListItToastsAndCloses() throws Exception {
        // A null image list must close the screen at once with an error toast.
        PhotoBrowserActivity browser = launch(PhotoBrowserActivity.newIntent(caller(), null, 0, false, null, 0));

        assertTrue(browser.isFinishing());
        assertEquals("传入参数出错", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A started plain Activity to launch from.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
