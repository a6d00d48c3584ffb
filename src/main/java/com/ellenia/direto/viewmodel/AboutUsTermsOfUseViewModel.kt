/*
 * Carries the terms-of-use URL of its page and exposes the application instance through a static
 * getter.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.viewmodel.data.AboutUsPageData

class AboutUsTermsOfUseViewModel(termsOfUse: AboutUsPageData.TermsOfUse) : BaseViewModel() {
    val termsUrl: String = termsOfUse.url

    companion object {
        val app: DeliveryApplication
            get() = DeliveryApplication.getInstance()
    }
}
