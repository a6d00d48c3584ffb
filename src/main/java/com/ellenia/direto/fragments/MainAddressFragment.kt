/*
 * Drives a screen where the user picks delivery or takeout for a brand, after a Play in-app update
 * check has run. initViews subscribes to the view model's LiveData fields and maps each value to a
 * snackbar, a loader, an empty message or the brand header. onViewCreated sends button clicks out
 * as intents posted on view-model LiveData, then checks for an update and either starts an
 * immediate update flow or calls loadBrand. onResume restarts an immediate update flow that is
 * already in progress. Companion extension functions switch the visibility of the loading, content
 * and empty groups.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.MainAddressFragmentBinding
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.ellenia.direto.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView
import kotlinx.android.synthetic.main.main_address_fragment.*

class MainAddressFragment : BaseFragment<MainAddressViewModel, MainAddressFragmentBinding>() {

    override fun getViewModelClass() = MainAddressViewModel::class.java

    override fun getLayoutId() = R.layout.main_address_fragment

    // Created on first use, so the fragment must be attached by then; activity!! throws if it is
    // not.
    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(activity!!)
    }

    override fun initViews() {
        with(viewModel) {
            errorMessageId.observe(this@MainAddressFragment, Observer { errorMessageId: Int? ->
                if (errorMessageId != null) {
                    // A non-null id shows the snackbar along with the view model's retryListener;
                    // null dismisses it.
                    showSnackbar(errorMessageId, viewModel.retryListener)
                } else {
                    dismissSnackbar()
                }
            })
            // Any value other than View.VISIBLE, null included, hides the loader.
            loaderVisibility.observe(this@MainAddressFragment, Observer { visibilityStatus ->
                when(visibilityStatus) {
                    View.VISIBLE -> showLoading()
                    else -> hideLoading()
                }
            })

            // A null or empty message hides the empty view; any other text shows it and hides the
            // content.
            messageText.observe(this@MainAddressFragment, Observer { message ->
                if (message.isNullOrEmpty()) {
                    hideEmptyView()
                } else {
                    showEmptyView(message)
                }
            })
            brandInfo.observe(this@MainAddressFragment, Observer { brandInfo ->
                showBrandInfo(brandInfo)
            })
        }
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // The update info is requested before this check, but if the fragment is detached no
        // listener is added, so the result is ignored.
        val activity = this.activity ?: return
        // Only an update the app already started is resumed; a newly available update is handled
        // in onViewCreated. Both places use request code 400.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                // If an in-app update is already running, resume the update.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE, activity, 400)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RxView.clicks(buttonDelivery).map(VoidToUnit).subscribe {
            val viewModel = viewModel
            analytics.trackEvent("address", "view", mapOf("from" to "delivery_or_takeout"))
            // The intent is handed to the view model rather than started here, and asks the
            // address screen to redirect to a store in delivery-or-takeout mode.
            viewModel.plainIntentLiveData.value =
                IntentsFactory.createAddressSelectionIntent(viewModel.app, redirectToStore = true, isDeliveryOrTakeout = true)
        }

        RxView.clicks(buttonTakeout).map(VoidToUnit).subscribe {
            val viewModel = viewModel
            analytics.trackEvent("address", "select_takeout", mapOf("from" to "delivery_or_takeout"))
            analytics.trackEvent("address", "done", mapOf("from" to "delivery_or_takeout"))
            val brand = viewModel.brand
            val stores = brand?.stores
            // Exactly one store opens that store directly. A null list, zero stores or, say, three
            // stores take the brand delivery branch.
            if (stores != null && stores.size == 1) {
                // The chosen store's encodedName is saved in AppSettings before the store intent
                // is built.
                AppSettings.default.storeEncoded = viewModel.brand?.stores?.first()?.encodedName
                viewModel.intentWithAnimation.value = BaseViewModel.IntentWithStartAnimation(
                    intent = IntentsFactory.createStoreIntentWithAddress(
                        context = viewModel.app,
                        store = viewModel.brand?.stores?.first(),
                        address = Address(saved = 1)
                    )
                )
            } else {
                // The brand's store list is cleared on the shared view-model brand before it goes
                // into the delivery intent, so the intent carries a brand with no stores.
                viewModel.brand?.stores = null
                viewModel.plainIntentLiveData.value =
                    IntentsFactory.createBrandDeliveryIntent(
                        viewModel.app,
                        viewModel.brand,
                        Address(saved = 1)
                    )
            }
        }

        // Wrapped in a lambda so the no-update path and the failure path start the same load.
        val loadBrand = { viewModel.loadBrand() }
        // The brand is loaded once the update check is over, unless an update is started.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                val activity = activity
                // An update is started only while an activity is attached; with no activity the
                // brand loads even when an update exists.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && activity != null) {
                    appUpdateManager.startUpdateFlowForResult(info, com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE, activity, 400)
                } else {
                    loadBrand()
                }
            }
            .addOnFailureListener { loadBrand() }
    }

    // Starts the intent with no transition animation, and does nothing when the fragment has no
    // activity.
    override fun launchIntent(intent: Intent, requestCode: Int) {
        activity?.let {
            it.startActivity(intent)
            it.overridePendingTransition(0, 0)
        }
    }

    companion object {

        /**
         * Showing the loader hides the content; hideLoading hides only the loader and leaves
         * contentGroup as it is.
         */
        private fun MainAddressFragment.showLoading() {
            loadingGroup.visibility = View.VISIBLE
            contentGroup.visibility = View.GONE
        }

        private fun MainAddressFragment.hideLoading() {
            loadingGroup.visibility = View.GONE
        }

        private fun MainAddressFragment.hideEmptyView() {
            emptyViewGroup.visibility = View.GONE
        }

        private fun MainAddressFragment.showEmptyView(message: String) {
            emptyViewGroup.visibility = View.VISIBLE
            contentGroup.visibility = View.GONE
            labelEmpty.text = message
        }

        private fun MainAddressFragment.showBrandInfo(brandInfo: MainAddressViewModel.BrandInfo) {
            val imageUrl = brandInfo.logo
            // The logo counts as missing when the URL is null, empty or contains
            // placeholder_logo.png.
            val hasLogo =
                !(imageUrl.isNullOrEmpty() || imageUrl.contains("placeholder_logo.png"))
            if (hasLogo) {
                squareLogo.visibility = View.VISIBLE
                brandName.visibility = View.GONE
                val logo = brandInfo.logo
                val isLogoSquare = brandInfo.logoIsSquare
                // In this branch exactly one logo view is visible, and Glide loads into that same
                // view.
                rectangularLogo.visibility = if (isLogoSquare) View.GONE else View.VISIBLE
                squareLogo.visibility = if (isLogoSquare) View.VISIBLE else View.GONE

                // The image is centre-cropped, then given rounded corners with radius 30.
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .transforms(RoundedCorners(30))
                Glide.with(this@showBrandInfo)
                    .load(ImageUrlHandler.buildUrl(logo))
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(if (isLogoSquare) squareLogo else rectangularLogo)
            } else {
                // With no usable logo, the brand name is shown as text in place of the square
                // logo.
                squareLogo.visibility = View.GONE
                brandName.visibility = View.VISIBLE
                brandName.text = brandInfo.name
            }

            // Both buttons get the brand colour whether or not a logo was shown.
            val brandColor = brandInfo.color
            buttonDelivery.applyColor(brandColor)
            buttonTakeout.applyColor(brandColor)
        }

    }

}
