/*
 * Base for fragments that inflate a layout, wrap it in a ViewFinder and then load their data once
 * the host activity exists. Subclasses supply getLayoutId and initData. viewFinder is set in
 * onCreateView, which runs before onActivityCreated calls initData, so initData can already look
 * views up.
 */
package com.calravo.chuchupai.webview.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.chuchupai.view.ViewFinder;

/**
 * A plain fragment laid out from getLayoutId, finding its views through viewFinder.
 */
public abstract class BaseCoreFragment extends Fragment {

    protected ViewFinder viewFinder;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        viewFinder = new ViewFinder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Both helpers ignore a null view; hiding uses GONE, so the view also gives up its space in
     * the layout.
     */
    protected void transControlShow(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void transControlHide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
