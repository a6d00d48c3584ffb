package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel

// "Calculate": the user informs the address, which gives the fee and time
class MoreInfoClickListener(private val fragment: MoreInfoDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        MoreInfoDialogViewModel.onAddressClick(fragment.viewModel)
    }
}
