package com.ellenia.direto.fragments

import android.view.View
import androidx.fragment.app.FragmentManager
import com.ellenia.direto.model.Card

/** A tap on a saved card pays with the card shown in the pager */
internal class OnOrOfflinePaymentFragmentShowCardsAdapterClosure1x1(
    private val closure: OnOrOfflinePaymentFragmentShowCardsAdapterClosure,
    private val card: Card
) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = FragmentManager.findFragment<OnOrOfflinePaymentFragment>(v)
        if (fragment.cardSelectionActive) {
            fragment.onPayClicked()
        }
    }
}
