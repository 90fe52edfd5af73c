package com.calravo.chuchupai;

import com.calravo.chuchupai.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }
}
