/*
 * Reports what a screen shows by walking its view tree. hasText stops at the first shown TextView
 * that contains the text, while texts joins every shown text in tree order. Both lay out each
 * RecyclerView first, so rows past the screen exist as views and show their current data.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds what a screen shows: the texts of its shown views, laying out its lists first */
final class TestViews {

    static boolean hasText(Activity activity, String text) {
        return hasText(activity.getWindow().getDecorView(), text);
    }

    static boolean hasText(View view, String text) {
        // isShown takes ancestors into account, so a hidden view and its whole subtree never
        // match.
        if (!view.isShown()) {
            return false;
        }
        layOut(view);
        // The match is on part of the text: "Gyoza" matches a view showing "Gyoza (6)".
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

    /** A list shows all its rows, as if scrolled through */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            // An exact 720 by 4000 px leaves room for rows far past a phone screen, so most of a
            // list's rows get attached.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 4000);
            // rows bound again in that layout show their new items, as they do by the next frame
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewDataBinding binding = DataBindingUtil.getBinding(list.getChildAt(i));
                if (binding != null) {
                    binding.executePendingBindings();
                }
            }
        }
    }

    /** The texts shown, " | " between them */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden TextView contributes nothing, so hidden texts never reach the result.
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        // A hidden group is not laid out, but its children are still visited and contribute
        // nothing, since they are not shown either.
        if (view.isShown()) {
            layOut(view);
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            if (group instanceof RecyclerView) {
                // a list's rows in the order of its items, whatever order its layouts attached them in
                children.sort(Comparator.comparingInt(((RecyclerView) group)::getChildAdapterPosition));
            }
            for (View child : children) {
                String texts = texts(child);
                // Empty parts are skipped, so separators never double: "Gyoza (6)", "" and "R$
                // 19,90" give "Gyoza (6) | R$ 19,90".
                if (!texts.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(texts);
            }
        }
        return text.toString();
    }
}
