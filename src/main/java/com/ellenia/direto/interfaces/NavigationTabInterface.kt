package com.ellenia.direto.interfaces

interface NavigationTabInterface {

    // Called by the store shell when this tab becomes the visible one
    fun onFragmentVisible() {}

    // Called when the tab is left, to close any tooltip it shows
    fun dismissToolTip(): Boolean = false

    // Called when the tab's secondary options may have changed (e.g. after a login)
    fun reloadOtherOptions() {}
}
