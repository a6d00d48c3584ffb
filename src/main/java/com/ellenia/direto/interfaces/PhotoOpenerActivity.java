package com.ellenia.direto.interfaces;

import androidx.fragment.app.Fragment;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.fragments.ItemOptionsFragment;

public interface PhotoOpenerActivity {

    // Pulling the item screen down opens the item's photo, as a tap on it does
    default void openPhoto() {
        if (this instanceof DeliveryActivity) {
            Fragment fragment = ((DeliveryActivity) this).getFragment();
            if (fragment instanceof ItemOptionsFragment) {
                ((ItemOptionsFragment) fragment).getViewModel().onPhotoClick();
            }
        }
    }

    void closeParentActivity();
}
