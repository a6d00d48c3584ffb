package com.ellenia.direto.holders

import com.ellenia.direto.adapters.ProfileAdapter
import rx.functions.Action1

// The "add new address" row was tapped
internal class AddressesViewHolderAddAddressCellClosure(private val item: ProfileAdapter.ProfileItems?) : Action1<Unit> {
    override fun call(u: Unit) {
        item?.addressInfo?.onClick?.invoke()
    }
}
