/*
 * Shows one web page in a MainWebViewFragment that fills the activity's content area. start packs
 * a url into the JSON "query" extra. onCreate parses that extra into WebViewParams and hands them
 * to a new fragment, or after recreation finds the fragment the system restored. Back presses walk
 * the page's history first and leave the screen only when there is none.
 */
package com.calravo.chuchupai.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchupai.webview.component.WebViewParams;
import com.calravo.chuchupai.webview.webviewFragment.MainWebViewFragment;

/**
 * A screen showing one web page. Its "query" extra holds the page's parameters as JSON (at least
 * the url), as start and the web page route give it.
 */
public class WebViewActivity extends AppCompatActivity {

    private MainWebViewFragment fragment;

    public static void start(Context context, String url) {
        JSONObject query = new JSONObject();
        query.put("url", url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("query", query.toJSONString());
        // Starting from a context that is not an activity, such as the application, needs a new
        // task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so adding
        // another here would stack two pages.
        if (savedInstanceState == null) {
            WebViewParams params = JSON.parseObject(getIntent().getStringExtra("query"), WebViewParams.class);
            Bundle arguments = new Bundle();
            // When parsing gives null, as with no extra, default params are passed so the fragment
            // always gets its argument.
            arguments.putSerializable("params", params == null ? new WebViewParams() : params);
            fragment = new MainWebViewFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            // Fetched again so that onBackPressed can reach the restored fragment.
            fragment = (MainWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
