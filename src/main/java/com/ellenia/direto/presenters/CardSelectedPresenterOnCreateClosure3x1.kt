package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardSelectedFragment

/** Shows the total of the order from the payment data */
internal class CardSelectedPresenterOnCreateClosure3x1(private val data: Map<String, Any?>?) : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        fragment.showTotal(data?.get("total") as? Double)
    }
}
