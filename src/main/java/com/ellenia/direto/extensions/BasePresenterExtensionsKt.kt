/*
 * Gives every BasePresenter one Analytics instance, shared by all of them and created on first
 * access.
 */
package com.ellenia.direto.extensions

import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.utils.Analytics

val BasePresenter.ddA: Analytics by lazy {
    Analytics()
}
