/*
 * Drives the app end to end under Robolectric's native graphics, because a real picture of the
 * screen is drawn. The splash is built from the launcher intent, and each following screen is
 * launched from the intent its predecessor started. Started services are run by hand while the
 * guide is shown, so their work is done before the main screen opens. Standard output gets each
 * screen reached, each tab's title with its selected state and visible badge, and the picture's
 * path.
 */
package com.calravo.chuchupai.run;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.splash.SplashActivity;
import com.calravo.chuchupai.testing.AppTest;
import com.priletor.core.widget.badge.Badge;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run command (README), not a test: starts the server stand-in and the app from its launcher
 * under Robolectric, walks the splash and the first-launch guide to the main screen, prints the
 * screens reached and what the main screen shows, and saves its picture as
 * target/main-screen.png. Run it with: mvn -B test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + server.getBaseUrl());
        // Permissions are granted up front so the splash does not stop at its permission dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        reached(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        // Advancing looper time lets the splash run its delayed work and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Activity guide = reached(launch(awaitStartedActivity()));
        // Services run before the guide is left, so the main screen is built after their work.
        startServices();
        guide.findViewById(R.id.guide_enter).performClick();
        final Activity main = reached(launch(awaitStartedActivity()));

        final BottomBarView bar = (BottomBarView) main.findViewById(R.id.bottom_bar_view);
        // The bar fills once the tabs are set up; without this wait the loop below could print
        // nothing.
        await("the main screen's tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getChildCount() > 0;
            }
        });
        // A further second of real time, then a looper idle, gives background results such as the
        // cart count time to reach the badges before they are printed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < bar.getChildCount(); i++) {
            BottomBarItemView item = bar.getItemView(i);
            Badge badge = item.getBadge();
            System.out.println("tab " + i + ": " + title(item) + (item.isChecked() ? " (selected)" : "")
                    + (badge.getVisibility() == View.VISIBLE ? ", badge " + badge.getText() : ""));
        }

        View screen = main.getWindow().getDecorView();
        // Bitmap sized to the laid-out decor view; draw renders the whole window into it, and PNG
        // is lossless, so the quality value of 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture of the main screen: " + file.getAbsolutePath());
    }

    /**
     * The system's part: runs the services the app started (the skin and the server info).
     */
    @SuppressWarnings("unchecked")
    private static void startServices() throws Exception {
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // The service class is loaded by the name in the intent's component.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            System.out.println("service started: " + type.getSimpleName());
        }
        // Gives the services' background work a second, then runs what it posted to the main
        // looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity reached(Activity activity) {
        System.out.println("screen reached: " + activity.getClass().getSimpleName());
        return activity;
    }

    /**
     * Depth-first search for the first non-empty text in a view tree; Badge views are skipped so a
     * count is not taken as the title, and an empty string means none was found.
     */
    private static String title(View view) {
        if (view instanceof TextView && !(view instanceof Badge)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String title = title(((ViewGroup) view).getChildAt(i));
                if (!title.isEmpty()) {
                    return title;
                }
            }
        }
        return "";
    }
}
