/*
 * Adapts a plain callback to an RxJava Action1: each emitted cart, null included, runs the
 * callback and is otherwise ignored.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.wrapper.CartWithItems
import rx.functions.Action1

internal class ReviewOrderPresenterWhenCartIsLoadedClosure2(private val afterCartLoaded: () -> Unit) : Action1<CartWithItems> {

    override fun call(cart: CartWithItems?) {
        afterCartLoaded()
    }
}
