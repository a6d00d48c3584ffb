/*
 * Bottom sheet that shows an item error from ItemErrorDialogViewModel's viewLiveData. This class
 * supplies the layout id and view model class to the base class. setUpObservers attaches the view
 * model to the data binding and rebinds the sheet on every emission. The action buttons pass the
 * emitted action back to the view model, and cancel only dismisses the sheet.
 */
package com.ellenia.direto.fragments

import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBinding
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.item_error_dialog_fragment.*

class ItemErrorDialogFragment :
    BaseBottomSheetDialogFragment<ItemErrorDialogViewModel, ItemErrorDialogFragmentBinding>() {


    override fun getViewModelClass(): Class<ItemErrorDialogViewModel> =
        ItemErrorDialogViewModel::class.java

    override fun getLayoutId(): Int = R.layout.item_error_dialog_fragment

    override fun setUpObservers() {
        binding.viewModel = viewModel
        // The fragment is the lifecycle owner here, so LiveData stops delivering updates once the
        // fragment is destroyed.
        viewModel.viewLiveData.observe(this, Observer { bindErrorData(viewData = it) })
    }

    // Optional texts and buttons are hidden when their text is empty
    private fun ItemErrorDialogFragment.bindErrorData(viewData: ItemErrorData.View) {
        // Both action listeners report this emission's action. A later emission replaces them with
        // listeners for its own action.
        val actionType = viewData.action
        title.text = viewData.title
        description.text = viewData.description
        if (viewData.availability.isNotEmpty()) {
            availability.text = viewData.availability
            availability.visibility = View.VISIBLE
        } else {
            availability.visibility = View.GONE
        }
        if (viewData.actionButton.isNotEmpty()) {
            actionButton.text = viewData.actionButton
            actionButton.visibility = View.VISIBLE
            actionButton.setOnClickListener { viewModel.onActionClick(actionType) }
        } else {
            actionButton.visibility = View.GONE
        }

        if (viewData.secondaryAction.isNotEmpty()) {
            secondaryActionButton.text = viewData.secondaryAction
            secondaryActionButton.visibility = View.VISIBLE
            secondaryActionButton.setOnClickListener { viewModel.onSecondaryActionClick(actionType) }
        } else {
            secondaryActionButton.visibility = View.GONE
        }

        // The cancel button is never hidden, and its text is set even when it is empty.
        cancelButton.text = viewData.cancel
        cancelButton.setOnClickListener { dismiss() }
    }
}
