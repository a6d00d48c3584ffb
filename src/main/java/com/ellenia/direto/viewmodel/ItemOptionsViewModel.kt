/*
 * Shows the options screen for a menu item passed in the saved state under "item", or for a cart
 * item found by the uid under "cart_item_to_edit". onActivityCreated picks the source, show sets
 * the screen flags and hands the item to OptionsViewModel.startOptions, and showEmpty covers a
 * missing or unknown item. The flags start as loading with the content hidden until one of these
 * paths settles.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler

// The options screen of a menu item, or of a cart item being edited
class ItemOptionsViewModel : OptionsViewModel() {

    val isEmpty = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val isContentVisible = MutableLiveData<Boolean>()
    val item = MutableLiveData<Item>()
    // Whether the item has a photo over the list
    @JvmField
    val data = MutableLiveData<Boolean>()

    private var cartLiveData: LiveData<CartWithItems>? = null

    init {
        isEmpty.value = false
        isLoading.value = true
        isContentVisible.value = false
        data.value = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // startOptions sets baseItem, so when the activity is created again the options already
        // chosen are kept.
        if (baseItem != null) return
        val menuItem = savedInstanceState?.getParcelable<Item>("item")
        // The "as?" cast gives null when the key is missing or the value is not a Long, and that
        // case ends in showEmpty.
        val cartItemUid = savedInstanceState?.getSerializable("cart_item_to_edit") as? Long
        when {
            menuItem != null -> show(menuItem, null)
            cartItemUid != null -> loadCartItem(cartItemUid)
            else -> showEmpty()
        }
    }

    private fun loadCartItem(uid: Long) {
        val liveData = CartRepository().findCartWithItems(AppSettings.default.storeId)
        cartLiveData = liveData
        // The observer removes itself on the first value, so the cart is read only once and later
        // cart changes do not reset the screen.
        liveData.observeForever(object : Observer<CartWithItems?> {
            override fun onChanged(cart: CartWithItems?) {
                liveData.removeObserver(this)
                // The item is matched by its uid in the cart; the match also carries the flavours
                // and chosen properties that startOptions restores.
                val edited = cart?.items.orEmpty().firstOrNull { it.item?.uid == uid }
                val cartItem = edited?.item
                if (cartItem == null) showEmpty() else show(cartItem, edited)
            }
        })
    }

    private fun show(menuItem: Item, edited: com.ellenia.direto.model.entity.wrapper.ItemWithProperties?) {
        item.value = menuItem
        data.value = !menuItem.coverPhoto.isNullOrEmpty()
        isLoading.value = false
        isEmpty.value = false
        isContentVisible.value = true
        startOptions(menuItem, edited?.flavors.orEmpty(), edited)
    }

    private fun showEmpty() {
        isLoading.value = false
        isEmpty.value = true
        isContentVisible.value = false
    }

    // The photo opens full screen (452, with the shared image transition)
    fun onPhotoClick() {
        val photo = item.value?.coverPhoto ?: return
        // buildUrl gives null for a blank path, so nothing opens then.
        val url = ImageUrlHandler.buildUrl(photo) ?: return
        intentForResult.value = BaseViewModel.IntentForResult(IntentsFactory.createPhotoIntent(app, url), PHOTO_REQUEST_CODE)
    }

    companion object {
        const val PHOTO_REQUEST_CODE = 452
    }
}
