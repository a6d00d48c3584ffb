/*
 * Gives every ViewModel one Analytics instance, shared by all of them and created on first access.
 */
package com.ellenia.direto.extensions

import androidx.lifecycle.ViewModel
import com.ellenia.direto.utils.Analytics

val ViewModel.ddA: Analytics by lazy {
    Analytics()
}
