/*
 * Copies a loaded store's id, name, address, delivery fees, phone and theme colors into a
 * StoreFragment and its menu adapter when invoked with that fragment. It also saves the store id
 * to preferences and registers cart and loyalty-program observers with the presenter as lifecycle
 * owner. It also sets the category color globally and on the status bar. The fragment's menu
 * adapter and layout manager must already exist, since both are dereferenced with !!.
 */
package com.ellenia.direto.presenters

import android.graphics.Color
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.LoyaltyProgramRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R

internal class StorePresenterSetupStoreBasicInfoClosure(val presenter: StorePresenter, val store: Store) : Function1<StoreFragment, Unit> {
    override fun invoke(fragment: StoreFragment) {
        fragment.mStoreId = store.storeId
        // The id is read back into a local so it can be null-checked; a null id leaves the saved
        // "store_id" preference unchanged.
        val mStoreId = fragment.mStoreId
        if (mStoreId != null)
            AppPreferences.instance.putLong("store_id", mStoreId.toLong())

        fragment.mStoreEncodedName = store.encodedName

        fragment.mMenuAdapter!!.addHeader()
        // Scrolls to the top only while mIsLoading is positive; zero or less keeps the current
        // scroll position.
        if (fragment.mIsLoading > 0) {
            fragment.mLayoutManager!!.scrollToPosition(0)
        }

        val storeZipCode = store.address
        val storeName = store.name
        val isFreeShipping = store.hideAddress
        fragment.mStoreName = storeName
        fragment.mMenuAdapter!!.setStoreName(storeName)
        fragment.address = storeZipCode
        // A null flag falls back to true, so delivery is allowed by default; otherwise the flag's
        // value is used unchanged.
        fragment.mAllowDelivery = if (isFreeShipping != null) isFreeShipping else true

        val cartRepositoryObservable = presenter.cartRepository.getCart(store.storeId)
        // Both observers use the presenter, not the fragment, as their lifecycle owner.
        cartRepositoryObservable.observe(presenter, StorePresenterSetupStoreBasicInfoClosure1x1(this, fragment))

        val loyaltyProgramRepositoryObservable = LoyaltyProgramRepository.get(presenter.activity)
        loyaltyProgramRepositoryObservable.observe(presenter, StorePresenterSetupStoreBasicInfoClosure1x2(fragment))

        fragment.mCheapestDeliveryFee = store.cheapestDeliveryFee
        fragment.showMoreInfoOption()

        fragment.mReliableCheapestDeliveryFee = store.reliableCheapestDeliveryFee
        fragment.mFreeDeliveryText = store.freeDeliveryText

        fragment.mFormattedPhone = if (store.formattedContactTelephone != null) {
            store.formattedContactTelephone
        } else {
            presenter.app.getString(R.string.telephone_not_given)
        }

        // setup store images and colors
        fragment.mBackgroundColor = store.settings.backgroundColor
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string, which
        // would skip all of the theme and image setup that follows.
        val backgroundColor = Color.parseColor(fragment.mBackgroundColor)
        fragment.mMenuAdapter!!.setBackgroundColor(backgroundColor)
        fragment.mCategoriesColor = store.settings.categoriesColor
        // The category color goes into the shared AppSettings.default, so any code reading that
        // setting sees it, not just this fragment.
        AppSettings.default.color = Color.parseColor(fragment.mCategoriesColor)
        StatusBarColor.setStatusBarColor(fragment.activity, Color.parseColor(fragment.mCategoriesColor), true)
        val coverPhoto = store.coverPhoto
        fragment.mMenuAdapter?.setHeaderBackgroundImage(coverPhoto)
        val logoPhoto = store.logoPhoto
        fragment.mMenuAdapter?.setLogoImage(logoPhoto)
    }

}
