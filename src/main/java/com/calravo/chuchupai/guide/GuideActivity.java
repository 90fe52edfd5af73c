/*
 * Shows the guide layout and waits for its enter button. The click stores isShowGuide as false,
 * opens home through AccountStore and finishes this screen.
 */
package com.calravo.chuchupai.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.session.AccountStore;

/**
 * The first-launch guide. Leaving it records that it was seen and opens home.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before home opens, so it is already saved when the next
                // screen starts.
                AppHolder.getInstance().getPreferenceHelper().putBoolean("isShowGuide", false);
                AccountStore.openHome();
                // Finishing removes the guide from the back stack, so Back from home does not
                // return to it.
                finish();
            }
        });
    }
}
