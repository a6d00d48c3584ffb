/*
 * Binds the about-us terms-of-use row to an AboutUsTermsOfUseViewModel. A full invalidation paints
 * a tinted open-in-new icon, and setting a view model attaches a click listener to the terms
 * layout. No LiveData is observed, so a rebind follows only invalidateAll or setViewModel.
 * executeBindings clears the flags under the lock before applying them, and a click opens the
 * terms URL in a web view intent whose title comes from a string resource.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel

/**
 * mapBindings fills four slots: 0 is the root layout, 1 is the clickable terms layout, 2 is the
 * icon and 3 is the text view, which is found by its id.
 */
class AboutUsTermsOfUseViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    objs: Array<Any?>
) : AboutUsTermsOfUseViewHolderBinding(
    bindingComponent,
    view,
    objs[2] as ImageView,
    objs[3] as TextView
) {

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null

        private val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.textView, 3)
        }
    }

    private var termsClickListener: OnClickListenerImpl? = null
    private val rootLayout: ConstraintLayout
    private val termsLayout: ConstraintLayout
    /**
     * 0x1 means the view model was replaced and 0x2 means a full invalidation. The value stays -1
     * until init calls invalidateAll.
     */
    private var dirtyFlags = -1L

    constructor(bindingComponent : DataBindingComponent?, view : View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds)!!)

    init {
        openInNewIcon.setTag(null)
        rootLayout = objs[0] as ConstraintLayout
        rootLayout.setTag(null)
        termsLayout = objs[1] as ConstraintLayout
        termsLayout.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x2 marks every binding as dirty
        synchronized(this) {
            dirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (0L != dirtyFlags)
        }
    }

    override fun setViewModel(viewModel: AboutUsTermsOfUseViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Nothing in this binding registers an observable, so field changes never mark it dirty.
        return false
    }

    override fun executeBindings() {
        var dirtyFlagsLocal: Long = 0
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        val viewModel = this.viewModel
        var viewModelOnClickTermsKtxAndroidViewViewPLUGIN: OnClickListenerImpl? = null
        // 0x3 covers both bits, so the listener is refreshed on a new view model and on a full
        // invalidation. With a null model the local stays null, and the terms layout's click
        // listener is cleared below.
        if ((dirtyFlagsLocal and 0x3) > 0) {
            if (viewModel != null) {
                viewModelOnClickTermsKtxAndroidViewViewPLUGIN = termsClickListener
                if (viewModelOnClickTermsKtxAndroidViewViewPLUGIN == null) {
                    viewModelOnClickTermsKtxAndroidViewViewPLUGIN =
                        OnClickListenerImpl()
                    termsClickListener = viewModelOnClickTermsKtxAndroidViewViewPLUGIN
                }
                viewModelOnClickTermsKtxAndroidViewViewPLUGIN.viewModel = viewModel
            }
        }


        // Only a full invalidation redraws the icon, because the tinted drawable does not depend
        // on the view model.
        if (dirtyFlagsLocal and 0x2 > 0) {
            ViewBindingAdapter.setBackground(
                openInNewIcon,
                DrawableHelper.tint(
                    getDrawableFromResource(
                        openInNewIcon,
                        com.ellenia.kandoSushi.R.drawable.open_in_new
                    )
                )
            )
        }

        if (dirtyFlagsLocal and 0x3 > 0) {
            termsLayout.setOnClickListener(viewModelOnClickTermsKtxAndroidViewViewPLUGIN)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        lateinit var viewModel: AboutUsTermsOfUseViewModel

        override fun onClick(view: View) {
            // An empty URL, or a view with no activity, makes the click do nothing. The title
            // string is read through the app held by the view model's companion rather than
            // through the activity.
            if (viewModel.termsUrl.length != 0) {
                val activity = view.findActivity() ?: return
                val title = AboutUsTermsOfUseViewModel.app.resources
                    .getString(com.ellenia.kandoSushi.R.string.terms_and_policies)
                activity.startActivity(
                    IntentsFactory.createWebViewIntent(activity, viewModel.termsUrl, title)
                )
            }
        }
    }
}
