package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.DropOffResponse

/** Fills the cart of the loaded store with the items of the shared cart */
internal class ReviewOrderPresenterOnDropoffResponseClosure3(
    private val presenter: ReviewOrderPresenter,
    private val response: DropOffResponse
) : Observer<Store> {

    override fun onChanged(store: Store?) {
        store ?: return
        val items = response.data?.dropOffItems ?: return
        presenter.cartRepository.fillFromDropOff(store.storeId, items) {
            presenter.trackOrderEvent("dropoff")
        }
    }
}
