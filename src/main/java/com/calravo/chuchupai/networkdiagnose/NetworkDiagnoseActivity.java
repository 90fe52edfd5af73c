/*
 * Screen that tells whether the network is available and names the current network type. start
 * opens it from any activity. onCreate reads the state only once, so the text does not follow
 * later changes.
 */
package com.calravo.chuchupai.networkdiagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calravo.chuchupai.R;
import com.calravo.core.utils.net.NetworkUtils;

/**
 * Shows the device's network state.
 */
public class NetworkDiagnoseActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NetworkDiagnoseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnose);
        // Availability picks which string to show; in both cases the network type is filled in as
        // its format argument.
        boolean available = NetworkUtils.isNetworkAvailable(this);
        ((TextView) findViewById(R.id.network_state)).setText(getString(
                available ? R.string.network_available : R.string.network_unavailable,
                NetworkUtils.getNetworkType(this)));
    }
}
