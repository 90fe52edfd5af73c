/*
 * Looks views up by id, either in one view tree or in an activity's content, whichever the
 * constructor was given.
 */
package com.calravo.chuchupai.view;

import android.app.Activity;
import android.view.View;

/**
 * Finds the views of a screen or of a view tree.
 */
public class ViewFinder {

    private final View root;
    private final Activity activity;

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.root = null;
    }

    public ViewFinder(View root) {
        this.activity = null;
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A missing id gives null; a wrong T fails only where the caller uses the result.
        return (T) (root != null ? root.findViewById(id) : activity.findViewById(id));
    }
}
