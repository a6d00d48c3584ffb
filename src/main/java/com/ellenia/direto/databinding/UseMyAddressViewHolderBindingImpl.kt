/*
 * Binds a UseMyAddressViewModel onto a header row: name, title and logo texts, logo visibility, an
 * icon tinted with the secondary colour, a group shown or hidden by backgroundVisible, and a
 * use-address button coloured with the primary colour. Eight observables own bits 0x1 to 0x80 of
 * mDirtyFlags, a new model owns 0x100 and a full rebind 0x200. setModel, invalidateAll and
 * onFieldChange only set bits and request a rebind. executeBindings takes and clears the bits,
 * re-reads and registers again only the fields that match, and writes the affected views. The
 * button's listener builds an intent with IntentsFactory and sets it on the model's brand view
 * model.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.holders.viewmodel.UseMyAddressViewModel
import com.ellenia.direto.utils.bindButtonColor
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindTintColor
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.kandoSushi.R

/**
 * Slot 0 is the root and slot 1 a Group, both kept locally; the other slots become the base
 * binding's typed views, and a slot holding another view type fails its cast.
 */
class UseMyAddressViewHolderBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    UseMyAddressViewHolderBinding(
        bindingComponent, root,
        bindings[4] as TextView,
        bindings[11] as ConstraintLayout,
        bindings[12] as View,
        bindings[3] as TextView,
        bindings[8] as ImageView,
        bindings[10] as View,
        bindings[5] as ImageView,
        bindings[2] as RoundCornersImageView,
        bindings[9] as ImageView,
        bindings[6] as Button,
        bindings[7] as TextView) {

    /**
     * Scans root for 13 slots, placing the five views found by id in viewIds into slots 8 to 12.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIds))

    private var mOnClickListener: OnClickListenerImpl? = null
    /**
     * Starts with every bit set, but the invalidateAll call in init replaces it with 0x200; bits
     * 0x1 to 0x80 follow local ids 0 to 7, and 0x100 marks a new model.
     */
    private var mDirtyFlags: Long = -1
    private val mBoundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    private val mboundView1: Group = bindings[1] as Group

    init {
        nameTxt.tag = null
        logoTxt.tag = null
        iconImg.tag = null
        logoImg.tag = null
        mBoundView0.tag = null
        mboundView1.tag = null
        useAddressButton.tag = null
        titleTxt.tag = null
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Assigns the full-rebind bit; every mask in executeBindings contains 0x200, so every bound
     * view is written again.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) true else false
        }
    }

    /**
     * 0x100 is part of every mask, so a new model makes the next bind re-read all eight fields and
     * rebuild the listener.
     */
    override fun setModel(model: UseMyAddressViewModel?) {
        this.model = model
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x100 }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * The local ids match the ones given to updateLiveDataRegistration: name 0, textColor 1, title
     * 2, secondaryColor 3, backgroundVisible 4, logo 5, logoVisible 6, primaryColor 7.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> localFieldSetName(fieldId)
            1 -> localFieldSetTextColor(fieldId)
            2 -> localFieldSetTitle(fieldId)
            3 -> localFieldSetSecondaryColor(fieldId)
            4 -> localFieldSetBackgroundVisible(fieldId)
            5 -> localFieldSetLogo(fieldId)
            6 -> localFieldSetLogoVisible(fieldId)
            7 -> localFieldSetPrimaryColor(fieldId)
            else -> false
        }
    }

    // fieldId 0 means the whole observable changed
    private fun localFieldSetName(fieldId: Int): Boolean {
        // A non-zero fieldId is ignored and reports that no rebind is needed; the sibling helpers
        // repeat this pattern with bits 0x2 to 0x80.
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1 }
        return true
    }

    private fun localFieldSetTextColor(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2 }
        return true
    }

    private fun localFieldSetTitle(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4 }
        return true
    }

    private fun localFieldSetSecondaryColor(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x8 }
        return true
    }

    private fun localFieldSetBackgroundVisible(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x10 }
        return true
    }

    private fun localFieldSetLogo(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x20 }
        return true
    }

    private fun localFieldSetLogoVisible(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x40 }
        return true
    }

    private fun localFieldSetPrimaryColor(fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x80 }
        return true
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Copying and clearing the flags under the lock means a change arriving mid-bind sets a
        // new bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Example: only textColor fires, so dirtyFlags is 0x2; 0x302 and 0x2 is non-zero, so
        // textColor is read and nameTxt recoloured, while 0x301 and 0x2 is 0, so the name text is
        // left alone.
        val localFieldSetNameObservable0 = 0x301L and dirtyFlags
        val model = this.model
        val localFieldSetNameGet = if(localFieldSetNameObservable0 != 0L) model?.name.also { updateLiveDataRegistration(0, it) } else null

        val localFieldSetTextColorObservable1 = 0x302L and dirtyFlags
        val localFieldSetTextColorGet = if (localFieldSetTextColorObservable1 != 0L) model?.textColor.also { updateLiveDataRegistration(1, it) } else null

        val localFieldSetTitleObservable2 = 0x304L and dirtyFlags
        val localFieldSetTitleGet = if (localFieldSetTitleObservable2 != 0L) model?.title.also { updateLiveDataRegistration(2, it) } else null

        val localFieldSetSecondaryColorObservable3 = 0x308L and dirtyFlags
        // Unlike the other fields, the tint passed on is the observable's current value, read
        // after registering; a null model or a null observable gives null.
        val localFieldSetSecondaryColorGetFlowValue = if (localFieldSetSecondaryColorObservable3 != 0L) model?.secondaryColor.also { updateLiveDataRegistration(3, it) }?.value else null

        val localFieldSetBackgroundVisibleObservable4 = 0x310L and dirtyFlags
        val localFieldSetBackgroundVisibleGet = if (localFieldSetBackgroundVisibleObservable4 != 0L) model?.backgroundVisible.also { updateLiveDataRegistration(4, it) } else null

        // Rebuilt only on a full rebind or a new model; a null model gives null, which removes the
        // button's listener in the step below.
        val clickListener = if ((dirtyFlags and 0x300L) != 0L) {
            if (model != null) {
                if (mOnClickListener == null) mOnClickListener = OnClickListenerImpl()
                mOnClickListener!!.also { it.model = model }
            } else null
        } else null

        val localFieldSetLogoObservable6 = 0x320L and dirtyFlags
        val localFieldSetLogoGet = if (localFieldSetLogoObservable6 != 0L) model?.logo.also { updateLiveDataRegistration(5, it) } else null

        val localFieldSetLogoVisibleObservable7 = 0x340L and dirtyFlags
        val localFieldSetLogoVisibleGet = if (localFieldSetLogoVisibleObservable7 != 0L) model?.logoVisible.also { updateLiveDataRegistration(6, it) } else null

        val localFieldSetPrimaryColorObservable8 = 0x380L and dirtyFlags
        val localFieldSetPrimaryColorGet = if (localFieldSetPrimaryColorObservable8 != 0L) model?.primaryColor.also { updateLiveDataRegistration(7, it) } else null
        if ((dirtyFlags and 0x301L) != 0L) {
            nameTxt.bindText(localFieldSetNameGet)
        }
        if ((dirtyFlags and 0x302L) != 0L) {
            nameTxt.bindTextColor(localFieldSetTextColorGet)
        }
        if ((dirtyFlags and 0x320L) != 0L) {
            logoTxt.bindText(localFieldSetLogoGet)
        }
        if ((dirtyFlags and 0x308L) != 0L) {
            iconImg.bindTintColor(localFieldSetSecondaryColorGetFlowValue)
        }
        if ((dirtyFlags and 0x340L) != 0L) {
            logoImg.bindVisibility(localFieldSetLogoVisibleGet)
        }
        if ((dirtyFlags and 0x310L) != 0L) {
            mboundView1.bindVisibility(localFieldSetBackgroundVisibleGet)
        }
        if ((dirtyFlags and 0x380L) != 0L) {
            useAddressButton.bindButtonColor(localFieldSetPrimaryColorGet)
        }
        if ((dirtyFlags and 0x300L) != 0L) {
            useAddressButton.setOnClickListener(clickListener)
        }
        if ((dirtyFlags and 0x304L) != 0L) {
            titleTxt.bindText(localFieldSetTitleGet)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        internal var model: UseMyAddressViewModel? = null
        /**
         * Does nothing unless the model's brandViewModel is non-null; executeBindings attaches
         * this listener only after giving it a non-null model.
         */
        override fun onClick(view: View) {
            val brandViewModel = model!!.brandViewModel
            if (brandViewModel != null) {
                // The analytics event records where the view was opened from, based on the brand
                // view model's fromDeliveryOrTakeout flag.
                val from = if (brandViewModel.fromDeliveryOrTakeout) "delivery_or_takeout" else "brand"
                analytics.trackEvent("address", "view", mapOf("from" to from))
                val brand = brandViewModel.brand
                // True only when a brand is set and its redirect_type is neither FILTER_BY_NEAREST
                // nor FILTER_BY_CHEAPEST_FEE; for example, a null brand or FILTER_BY_NEAREST gives
                // false.
                val hasNearAndCheapSortsOption = brand != null && brand.redirect_type != "FILTER_BY_NEAREST" && brand.redirect_type != "FILTER_BY_CHEAPEST_FEE"
                val intent = IntentsFactory.createAddressSelectionIntent(BaseViewModel.getApp(), hasNearAndCheapSortsOption, brandViewModel.fromDeliveryOrTakeout)
                // The intent is not started here; it is wrapped with 5004 and set on the brand
                // view model's intentForResult, where whatever observes that value receives it.
                brandViewModel.intentForResult.setValue(BaseViewModel.IntentForResult(intent, 5004))
            }
        }
    }

    /**
     * viewIds places headerBackground in slot 8 and rectangularLogo in slot 9 as ImageViews,
     * helperView in slot 10, container in slot 11 as the ConstraintLayout, and divider in slot 12.
     */
    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewIds: SparseIntArray = SparseIntArray()
        init {
            viewIds.put(R.id.headerBackground, 8)
            viewIds.put(R.id.rectangularLogo, 9)
            viewIds.put(com.ellenia.direto.R.id.helperView, 10)
            viewIds.put(R.id.container, 11)
            viewIds.put(R.id.divider, 12)
        }
    }
}
