/*
 * Shows a dialog bound to MoreInfoDialogViewModel that closes itself once the view model reports a
 * saved address. initBinding puts the view model into the layout binding, and onResume widens the
 * dialog window and wires the calculate button.
 */
package com.ellenia.direto.fragments

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBinding
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.more_info_dialog_fragment.*

class MoreInfoDialogFragment : BaseDialogFragment<MoreInfoDialogViewModel, MoreInfoDialogFragmentBinding>() {


    override val viewModelClass = MoreInfoDialogViewModel::class.java

    override val layoutId = R.layout.more_info_dialog_fragment


    override fun initBinding() {
        binding.setViewModel(viewModel)

        // Any emission dismisses the dialog, since the emitted value is not checked.
        viewModel.addressSaved.observe(this, Observer {
            dismissDialog()
        })

    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.also {
            it.attributes?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT

                // Assigning the attributes back to the window is what applies the new width and
                // height.
                dialog?.window?.attributes = it

                calculate?.also {
                    it.setOnClickListener(MoreInfoClickListener(this))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
