/*
 * Observes the store's loyalty program info and passes each non-null value to the fragment's menu
 * adapter. Null values and a missing adapter are ignored.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.model.entity.LoyaltyProgramInfo

// The store's loyalty program shows in the menu header
internal class StorePresenterSetupStoreBasicInfoClosure1x2(private val fragment: StoreFragment) : Observer<LoyaltyProgramInfo?> {
    override fun onChanged(info: LoyaltyProgramInfo?) {
        info ?: return
        fragment.mMenuAdapter?.setLoyalty(info)
    }
}
