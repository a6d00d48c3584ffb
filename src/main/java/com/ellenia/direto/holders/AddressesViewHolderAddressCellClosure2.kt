package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import rx.functions.Action1

// A saved address was long-pressed: the same options as a tap
internal class AddressesViewHolderAddressCellClosure2(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(u: Unit) {
        val info = item?.addressInfo ?: return
        val address = info.address ?: return
        info.onSelect?.invoke(address)
    }
}
