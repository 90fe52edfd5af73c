package com.calravo.chuchupai.webview.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * A plain screen laid out from getLayoutId (0: the screen sets its own content), then initView,
 * initListener and initData with the intent extras. As a dialog-like screen it can be cancelled or
 * dismissed.
 */
public abstract class BaseCoreActivity extends AppCompatActivity implements DialogInterface {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData(Bundle bundle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initListener();
        initData(getIntent().getExtras());
    }
}
