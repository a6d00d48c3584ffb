package com.ellenia.direto.holders.menu

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.StoreParentFragment

// The loyalty banner of the header goes to the promotions tab (or screen, outside the store shell)
internal class LoyaltyClickAction(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        val storeParent = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<StoreParentFragment>()?.firstOrNull()
        if (storeParent != null) {
            storeParent.setCurrentTab(storeParent.promotionsIndex)
        } else {
            activity.startActivity(IntentsFactory.createPromotionsIntent(activity))
        }
    }
}
