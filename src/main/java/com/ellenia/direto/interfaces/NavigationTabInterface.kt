package com.ellenia.direto.interfaces

interface NavigationTabInterface {

    // Called by the store shell when this tab becomes the visible one
    fun onFragmentVisible() {}
}
