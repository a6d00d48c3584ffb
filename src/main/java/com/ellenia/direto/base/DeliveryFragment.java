/*
 * Base fragment that keeps the root view in rootView for subclasses and creates fragments by class
 * name with no arguments bundle.
 */
package com.ellenia.direto.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class DeliveryFragment extends Fragment {
    protected View rootView;

    public static Fragment instantiate(Context context, String fragmentName) {
        return Fragment.instantiate(context, fragmentName, null);
    }

}
