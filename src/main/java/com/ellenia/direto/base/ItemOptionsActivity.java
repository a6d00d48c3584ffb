/*
 * Item options screen that can finish the activity hosting its inherited fragment and that leaves
 * with a bottom-down exit animation.
 */
package com.ellenia.direto.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellenia.direto.interfaces.PhotoOpenerActivity;

public final class ItemOptionsActivity extends DeliveryActivity implements PhotoOpenerActivity {
    @Override
    public final void closeParentActivity() {
        // fragment is the field inherited from DeliveryActivity; nothing is finished if it is
        // unset or not attached to an activity.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // 0 means no enter animation for the screen being revealed.
        overridePendingTransition(0, com.ellenia.kandoSushi.R.anim.bottom_down);
    }
}
