package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.fragments.AddressParentFragment

// The address tabs: shows the tab of the first step that fits the screen's arguments
class AddressParentPresenter : SimplePresenter<AddressParentFragment>() {

    private var startOnZipCode = false

    override fun restoreArguments(arguments: Bundle?) {
        super.restoreArguments(arguments)
        startOnZipCode = arguments?.getBoolean(AddressParentFragment.ignoreDeliveryAreaKey, false) ?: false
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        if (startOnZipCode && savedInstanceState == null) {
            withView { it.selectZipCodeTab() }
        }
    }
}
