/*
 * Hosts the online payment step, with OnlineCheckoutViewModel bound to the layout through data
 * binding. A loader GIF plays when the view is created and whenever refreshDeliveryFee hands the
 * fee update to the view model's executor. Each ErrorInfo from viewModel.errors fills and shows a
 * single lazily created OnlineErrorFragment bottom sheet. launchIntent switches the animation
 * before passing launches on to the base class.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBinding
import com.ellenia.direto.extensions.runDelayed
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModelUpdateDeliveryFeeClosure
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.online_checkout_fragment.*

class OnlineCheckoutFragment : BaseFragment<OnlineCheckoutViewModel, OnlineCheckoutFragmentBinding>() {

    override fun getViewModelClass() = OnlineCheckoutViewModel::class.java

    override fun getLayoutId() = R.layout.online_checkout_fragment

    // Created on first access and reused, so each showErrorInfo call overwrites the fields of the
    // same dialog instance.
    private val errorDialog by lazy {
        activity?.run {
            Fragment.instantiate(this, OnlineErrorFragment::class.java.name) as OnlineErrorFragment
        }
    }

    // The loader is shown before the update closure is queued, so the animation runs while the
    // work waits on viewModel.executor.
    internal fun refreshDeliveryFee() {
        showLoaderAnimation()
        with(viewModel) {
            executor.execute(OnlineCheckoutViewModelUpdateDeliveryFeeClosure(this))
        }
    }

    // showCancel chooses both the accept callback and whether the cancel button is visible. Text
    // is looked up under the keys "title", "description" and "accept", and a missing key gives
    // null text.
    internal fun showErrorInfo(errorInfo: OnlineCheckoutViewModel.ErrorInfo) {
        showPaymentAnimation(false)
        val strings = errorInfo.textFields
        errorDialog?.acceptUnit =
                if (errorInfo.showCancel) {
                    OnlineCheckoutFragmentShowErrorClosure(this)
                } else {
                    OnlineCheckoutFragmentShowErrorClosure2(this)
                }
        errorDialog?.showCancelButton = errorInfo.showCancel
        errorDialog?.title = strings["title"]

        errorDialog?.description = strings["description"]

        errorDialog?.acceptText = strings["accept"]

        errorDialog?.show(childFragmentManager, errorDialog?.tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoaderAnimation()
    }

    override fun initViews() {
        binding.setViewModel(viewModel)
        // Because this fragment is the lifecycle owner, errors reach showErrorInfo only while it
        // is active.
        viewModel.errors.observe(this,
                Observer {
                    showErrorInfo(it)
                })
    }

    override fun launchIntent(intent: Intent, requestCode: Int) {
        // Every request except 351 shows the completed animation and launches after a delay
        val showConfirmation = requestCode != 351

        showPaymentAnimation(showConfirmation)
        runDelayed(if (showConfirmation) 500L else 0L) {
            super.launchIntent(intent, requestCode)
        }
    }

    private fun showPaymentAnimation(showConfirmation: Boolean) {
        context?.let {
            Glide.with(it)
                    .asGif()
                    .placeholder(cardLoading.drawable).dontAnimate().load(
                            if (showConfirmation) {
                                R.raw.processing_payment_complete
                            } else {
                                R.raw.processing_payment_loader
                            }
                    )
                    .into(cardLoading)
        }
    }

    // Loads the loader as a plain drawable; nothing happens when the fragment has no context.
    private fun showLoaderAnimation() {
        context?.let {
            Glide.with(it)
                    .asDrawable()
                    .load(R.raw.processing_payment_loader)
                    .into(cardLoading)
        }
    }


    fun closeActivity() {
        activity?.finish()
    }

    override fun shouldShowBackButton(): Boolean = true
}
