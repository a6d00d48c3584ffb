/*
 * Base for bottom sheets that inflate a data-bound layout and take a view model scoped to the
 * sheet. onCreateView builds the binding, then attaches the two intent observers, then runs the
 * subclass's setUpObservers, and last hands the activity and the sheet's arguments to the view
 * model. A plain intent opens its screen and closes the sheet at once. An intent for a result
 * leaves the sheet open until onActivityResult has passed the result to the view model.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// A bottom sheet bound to its view model; an intent the view model posts is started and closes the sheet
abstract class BaseBottomSheetDialogFragment<T : BaseViewModel, U : ViewDataBinding> : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: U

    /**
     * Made on first use and kept by ViewModelProvider for this fragment, so it outlives a rotation
     * of the sheet.
     */
    val viewModel: T by lazy { ViewModelProvider(this).get(getViewModelClass()) }

    abstract fun getViewModelClass(): Class<T>

    abstract fun getLayoutId(): Int

    abstract fun setUpObservers()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Bound expressions follow the view's lifecycle and stop updating once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.plainIntentLiveData.observe(viewLifecycleOwner, Observer { intent ->
            intent ?: return@Observer
            startActivity(intent)
            // Allows the dismiss after the state was saved, where dismiss() would throw.
            dismissAllowingStateLoss()
        })
        viewModel.intentForResult.observe(viewLifecycleOwner, Observer { value ->
            value ?: return@Observer
            startActivityForResult(value.intent, value.code)
        })

        // Subclass observers are in place before onActivityCreated below can post values.
        setUpObservers()

        // The sheet's arguments carry the data it shows
        activity?.let { viewModel.onActivityCreated(it, arguments) }
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let { viewModel.onActivityResult(it, requestCode, resultCode, data) }
        // The sheet closes after any result, whatever its request or result code.
        dismissAllowingStateLoss()
    }
}
