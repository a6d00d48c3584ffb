package com.ellenia.direto.interfaces

import android.view.View

interface NavigationTabInterface {

    // Called by the store shell when this tab becomes the visible one
    fun onFragmentVisible() {}

    // The cart tab: promotions to refresh, cart loading state, snackbars, back press (true when handled)
    fun loadPromotions() {}

    fun showCartLoading() {}

    fun hideCartLoading() {}

    val snackbarAnchor: View?
        get() = null

    fun showSnackbar(message: String) {}

    fun onBackPressed(): Boolean = false

    // Called when the tab is left, to close any tooltip it shows
    fun dismissToolTip(): Boolean = false

    // Called when the tab's secondary options may have changed (e.g. after a login)
    fun reloadOtherOptions() {}
}
