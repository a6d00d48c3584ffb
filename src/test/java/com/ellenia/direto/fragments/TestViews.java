package com.ellenia.direto.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Finds what a screen shows: the texts of its shown views, laying out its lists first */
final class TestViews {

    static boolean hasText(Activity activity, String text) {
        return hasText(activity.getWindow().getDecorView(), text);
    }

    /**
     * A hidden view, and everything below it, counts as having no text.
     */
    static boolean hasText(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof RecyclerView) {
            // The list is laid out 4000 pixels tall, so the rows within that height are bound
            // before the search. Rows below it stay unseen.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 4000);
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts shown, " | " between them */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden TextView gives "", which the join drops.
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                // Empty texts are skipped so no separator doubles: "Sushi | Fresh fish", not
                // "Sushi |  | Fresh fish".
                if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }
}
