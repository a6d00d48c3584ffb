package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.model.entity.Cart
import java.text.DateFormat

// The cart of the store: its schedule and its delivery fee go to the menu header
internal class StorePresenterSetupStoreBasicInfoClosure1x1(
    private val closure: StorePresenterSetupStoreBasicInfoClosure,
    private val fragment: StoreFragment
) : Observer<Cart?> {
    override fun onChanged(cart: Cart?) {
        val adapter = fragment.mMenuAdapter ?: return
        val schedule = cart?.scheduleCalendar()
        adapter.setSchedulingDate(schedule?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it.time) } ?: "")
        adapter.setDeliveryTimeAndFee(fragment.deliveryTimeAndFeeText(closure.store, cart?.address))
    }
}
