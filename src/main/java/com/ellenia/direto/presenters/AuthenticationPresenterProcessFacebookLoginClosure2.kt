/*
 * Observer that starts the Facebook login. It takes the store's encoded name from AppSettings
 * first and from the observed store second. The reply goes to
 * AuthenticationPresenterProcessFacebookLoginClosure2x1, which receives this object and reaches
 * the presenter through it.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils

// The store is known: log in with the Facebook access token
class AuthenticationPresenterProcessFacebookLoginClosure2 internal constructor(
    internal val presenter: AuthenticationPresenter,
    private val facebookToken: String
) : Observer<BasicStoreInterface?> {

    override fun onChanged(store: BasicStoreInterface?) {
        // With neither a saved nor an observed encoded name, nothing is sent.
        val storeEncoded = AppSettings.default.storeEncoded ?: store?.encodedName ?: return
        // Unsubscribing first stops an earlier login's reply from arriving after this one.
        presenter.subscription?.unsubscribe()
        presenter.subscription = DeliveryApplication.getInstance().webservices
            .facebookLogin(
                AppSettings.default.brand,
                storeEncoded,
                facebookToken,
                Utils.getDeviceDescription()
            )
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(AuthenticationPresenterProcessFacebookLoginClosure2x1(this))
    }
}
