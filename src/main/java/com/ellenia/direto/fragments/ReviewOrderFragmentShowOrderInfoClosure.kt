package com.ellenia.direto.fragments

import android.text.Html
import rx.functions.Func1

/** Turns the html summary of the cart items into styled text */
class ReviewOrderFragmentShowOrderInfoClosure(private val orderInfo: String) : Func1<String, CharSequence> {

    override fun call(html: String?): CharSequence = Html.fromHtml(html ?: orderInfo)
}
