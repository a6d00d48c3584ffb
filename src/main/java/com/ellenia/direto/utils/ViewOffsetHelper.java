package com.ellenia.direto.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

// Keeps a vertical offset on a view across layouts (as the behaviors move it while scrolling)
public class ViewOffsetHelper {

    private final View view;
    private int layoutTop;
    private int offsetTop;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        layoutTop = view.getTop();
        updateOffsets();
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        updateOffsets();
        return true;
    }

    private void updateOffsets() {
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
    }
}
