/*
 * Base for dialogs that inflate a data-bound layout and route the intents their view model posts
 * through four observers. Plain and ordinary intents are only started. Intents with an animation
 * apply that animation on entry, with R.anim.hold on exit. Unlike the bottom sheet, starting a
 * screen or getting a result does not close the dialog; a caller closes it with dismissDialog. The
 * order is binding, observers, initBinding, and then onActivityCreated with the dialog's
 * arguments, which may be null.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel

// A dialog bound to its view model; the view model's intents are started from here
abstract class BaseDialogFragment<T : BaseViewModel, U : ViewDataBinding> : DialogFragment() {

    lateinit var binding: U

    abstract val viewModelClass: Class<T>

    abstract val layoutId: Int

    /**
     * Read by the observers in onCreateView, so viewModelClass must be ready before the view is
     * created.
     */
    val viewModel: T by lazy { ViewModelProvider(this).get(viewModelClass) }

    abstract fun initBinding()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.plainIntentLiveData.observe(viewLifecycleOwner, Observer { intent ->
            intent?.let { startActivity(it) }
        })
        viewModel.intentLiveData.observe(viewLifecycleOwner, Observer { intent ->
            intent?.let { startActivity(it) }
        })
        viewModel.intentWithAnimation.observe(viewLifecycleOwner, Observer { value ->
            value ?: return@Observer
            startActivity(value.intent)
            // Must follow startActivity directly, since it sets the transition of the screen just
            // started; hold is the exit animation.
            activity?.overridePendingTransition(value.animationRes, com.ellenia.kandoSushi.R.anim.hold)
        })
        viewModel.intentForResult.observe(viewLifecycleOwner, Observer { value ->
            value ?: return@Observer
            startActivityForResult(value.intent, value.code)
            // The animation is optional here; with a null animationRes the screen opens with the
            // default transition.
            value.animationRes?.let { activity?.overridePendingTransition(it, com.ellenia.kandoSushi.R.anim.hold) }
        })

        initBinding()

        activity?.let { viewModel.onActivityCreated(it, arguments) }
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the view model only, and the dialog stays open.
        activity?.let { viewModel.onActivityResult(it, requestCode, resultCode, data) }
    }

    fun dismissDialog() {
        // Skips a dialog that is not attached, so a second call after dismissal does nothing.
        if (isAdded) dismissAllowingStateLoss()
    }
}
