/*
 * Binds an about-us row of three social media buttons and an included title to an
 * AboutUsSocialMediaViewModel. Setting the view model, or an emission from one of its LiveData
 * values, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and refreshes only the views whose bits are set. Each button's
 * visibility follows one LiveData Boolean, the title follows a LiveData String, and a click opens
 * the matching URL through a VIEW intent started from the hosting activity. The included title
 * binding is invalidated, checked for pending work and executed together with this one.
 */
package com.ellenia.direto.databinding

import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.kandoSushi.R

/**
 * The objs array is filled by mapBindings: slot 0 is the root layout, slots 1 to 3 are the three
 * image buttons, slot 4 is the included title binding and slot 5 is the guideline. The superclass
 * receives slots 1, 5, 2, 4 and 3 in that order.
 */
class AboutUsSocialMediaViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    objs: Array<Any?>
) : AboutUsSocialMediaViewHolderBinding(
    bindingComponent,
    root,
    objs[1] as ImageButton,
    objs[5] as Guideline,
    objs[2] as ImageButton,
    objs[4] as TitleViewBinding,
    objs[3] as ImageButton
) {
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts

        private val sViewsWithIds: SparseIntArray

        init {
            // The six slots match the count passed to mapBindings. The root view at index 0
            // includes the title_view layout, which fills slot 4 as a nested binding.
            sIncludes = ViewDataBinding.IncludedLayouts(6)
            sIncludes.setIncludes(0, 
                arrayOf("title_view"),
                intArrayOf(4),
                intArrayOf(R.layout.title_view)
            )
            sViewsWithIds = SparseIntArray()
            // The guideline has no binding expression, so it is located by its id and stored in
            // slot 5.
            sViewsWithIds.put(com.ellenia.direto.R.id.guidelineLeft, 5)
        }
    }

    /**
     * Each listener is created once and reused across rebinds; only its viewModel field is
     * replaced when a new view model arrives.
     */
    private var twitterClickListener: OnClickListenerImpl? = null
    private var facebookClickListener: OnClickListenerImpl1? = null
    private var instagramClickListener: OnClickListenerImpl2? = null
    private val rootLayout: ConstraintLayout
    /**
     * Pending-work bits: 0x1 is Facebook visibility, 0x2 is the title, 0x4 is set by local field
     * 2, 0x8 is Twitter visibility, 0x10 is Instagram visibility, 0x20 means the view model was
     * replaced and 0x40 means a full invalidation. The value starts at -1, so every bit is set
     * until init calls invalidateAll.
     */
    private var dirtyFlags = -1L

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(
            bindingComponent,
            root,
            6,
            sIncludes,
            sViewsWithIds
        )!!
    ) {

    }

    init {
        facebookButton.setTag(null)
        instagramButton.setTag(null)
        rootLayout = objs[0] as ConstraintLayout
        rootLayout.setTag(null)
        twitterButton.setTag(null)
        setRootTag(root)
        // This makes the first executeBindings pass refresh every view and register every
        // LiveData.
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x40 marks every binding as dirty
        synchronized(this) {
            dirtyFlags = 0x40L
        }
        // The included title keeps its own flags, so it is invalidated as well to keep both
        // bindings in step.
        titleView.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        // Pending work in the included title also counts, so this binding reports itself dirty
        // until both bindings have been bound.
        return titleView.hasPendingBindings()
    }

    override fun setViewModel(viewModel: AboutUsSocialMediaViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Every branch mask in executeBindings contains 0x20, so a new view model re-reads all
            // LiveData values and rebuilds all listeners.
            dirtyFlags = dirtyFlags or 0x20L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot that was passed to updateLiveDataRegistration, and each slot
        // maps to one dirty bit. Returning true tells the base class to schedule a rebind.
        when (localFieldId) {
            0 -> {
                return onFirstFieldChanged(fieldId)
            }
            1 -> {
                return onSecondFieldChanged(fieldId)
            }
            2 -> {
                return onThirdFieldChanged(fieldId)
            }
            3 -> {
                return onFourthFieldChanged(fieldId)
            }
            4 -> {
                return onFifthFieldChanged(fieldId)
            }
        }
        return false
    }

    private fun onFirstFieldChanged(
        fieldId: Int
    ): Boolean {
        // Only fieldId 0, the whole-value change that a LiveData emission reports, sets a bit; any
        // other id returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }


    private fun onSecondFieldChanged(
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }


    private fun onThirdFieldChanged(
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }


    private fun onFourthFieldChanged(
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }


    private fun onFifthFieldChanged(
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }


    override fun executeBindings() {
        var dirtyFlagsLocal: Long
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives mid-bind
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        var viewModelIsFacebookVisible: MutableLiveData<Boolean>? = null
        var viewModelAboutUsTitle: MutableLiveData<String>? = null
        var viewModelIsTwitterVisible: MutableLiveData<Boolean>? = null
        var viewModelIsInstagramVisible: MutableLiveData<Boolean>? = null
        val viewModel = this.viewModel
        var viewModelOnClickFacebookKtxAndroidViewViewPLUGIN: OnClickListenerImpl1? =
            null
        var viewModelOnClickInstagramKtxAndroidViewViewPLUGIN: OnClickListenerImpl2? =
            null
        var viewModelOnClickTwitterKtxAndroidViewViewPLUGIN: OnClickListenerImpl? = null
        // 0x7b is the union of every branch mask below, so the view model is not read when no
        // branch applies. For example, a title emission sets 0x2: 0x2 and 0x7b is nonzero, and
        // only the 0x62 branch runs.
        if (dirtyFlagsLocal and 0x7b > 0) {

            if (dirtyFlagsLocal and 0x61 > 0) {
                viewModelIsFacebookVisible = viewModel?.isFacebookVisible
                // Registering under slot 0 routes later emissions to onFieldChange with
                // localFieldId 0. A null view model passes null here, which drops the previous
                // registration.
                updateLiveDataRegistration(0, viewModelIsFacebookVisible)
            }
            if (dirtyFlagsLocal and 0x62 > 0) {
                viewModelAboutUsTitle = viewModel?.title
                updateLiveDataRegistration(1, viewModelAboutUsTitle)
            }

            if (dirtyFlagsLocal and 0x60 > 0) {
                // With a null view model the three listener locals stay null, so the buttons'
                // click listeners are cleared below.
                if (viewModel != null) {
                    viewModelOnClickInstagramKtxAndroidViewViewPLUGIN = instagramClickListener
                    if (viewModelOnClickInstagramKtxAndroidViewViewPLUGIN == null) {
                        viewModelOnClickInstagramKtxAndroidViewViewPLUGIN =
                            OnClickListenerImpl2()
                        instagramClickListener = viewModelOnClickInstagramKtxAndroidViewViewPLUGIN
                    }
                    // The lateinit viewModel is assigned before the listener is attached to any
                    // button, so onClick never reads it uninitialised.
                    viewModelOnClickInstagramKtxAndroidViewViewPLUGIN.viewModel = viewModel

                    viewModelOnClickFacebookKtxAndroidViewViewPLUGIN = facebookClickListener
                    if (viewModelOnClickFacebookKtxAndroidViewViewPLUGIN == null) {
                        viewModelOnClickFacebookKtxAndroidViewViewPLUGIN =
                            OnClickListenerImpl1()
                        facebookClickListener = viewModelOnClickFacebookKtxAndroidViewViewPLUGIN
                    }
                    viewModelOnClickFacebookKtxAndroidViewViewPLUGIN.viewModel = viewModel

                    viewModelOnClickTwitterKtxAndroidViewViewPLUGIN = twitterClickListener
                    if (viewModelOnClickTwitterKtxAndroidViewViewPLUGIN == null) {
                        viewModelOnClickTwitterKtxAndroidViewViewPLUGIN = OnClickListenerImpl()
                        twitterClickListener = viewModelOnClickTwitterKtxAndroidViewViewPLUGIN
                    }
                    viewModelOnClickTwitterKtxAndroidViewViewPLUGIN.viewModel = viewModel
                }
            }

            if (dirtyFlagsLocal and 0x68 > 0) {
                viewModelIsTwitterVisible = viewModel?.isTwitterVisible
                updateLiveDataRegistration(3, viewModelIsTwitterVisible)
            }
            if (dirtyFlagsLocal and 0x70 > 0) {
                viewModelIsInstagramVisible = viewModel?.isInstagramVisible
                updateLiveDataRegistration(4, viewModelIsInstagramVisible)
            }

        }
        // bindVisibility receives the LiveData itself rather than its current value, and it may
        // receive null when there is no view model.
        if (dirtyFlagsLocal and 0x61 > 0) {
            bindVisibility(facebookButton, viewModelIsFacebookVisible)
        }
        if (dirtyFlagsLocal and 0x60 > 0) {
            facebookButton.setOnClickListener(viewModelOnClickFacebookKtxAndroidViewViewPLUGIN)
            instagramButton.setOnClickListener(viewModelOnClickInstagramKtxAndroidViewViewPLUGIN)
            twitterButton.setOnClickListener(viewModelOnClickTwitterKtxAndroidViewViewPLUGIN)
        }
        if (dirtyFlagsLocal and 0x70 > 0) {
            bindVisibility(instagramButton, viewModelIsInstagramVisible)
        }
        if (dirtyFlagsLocal and 0x62 > 0) {
            titleView.setTitle(viewModelAboutUsTitle)
        }
        if (dirtyFlagsLocal and 0x68 > 0) {
            bindVisibility(twitterButton, viewModelIsTwitterVisible)
        }
        // The included title runs its own pending bindings in the same pass, after setTitle has
        // handed it the LiveData.
        executeBindingsOn(titleView)
    }

    /**
     * Opens the Instagram URL unchanged. An empty URL, or a view whose context yields no activity,
     * makes the click do nothing.
     */
    class OnClickListenerImpl2 : View.OnClickListener {
        lateinit var viewModel: AboutUsSocialMediaViewModel

        override fun onClick(view: View) {
            if (viewModel.instagramUrl.length > 0) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(
                        IntentsFactory.createViewIntent(
                            "android.intent.action.VIEW",
                            Uri.parse(viewModel.instagramUrl)
                        )
                    )
                }
            }
        }
    }

    class OnClickListenerImpl1 : View.OnClickListener {
        lateinit var viewModel: AboutUsSocialMediaViewModel

        /**
         * Unlike the other two listeners, this one opens a fb: URI that wraps the page URL rather
         * than opening the URL itself.
         */
        override fun onClick(view: View) {
            if (viewModel.facebookUrl.length > 0) {
                // Opens the page through the Facebook app's web modal
                val redirectUrl = "fb://facewebmodal/f?href=" + viewModel.facebookUrl
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(
                        IntentsFactory.createViewIntent(
                            "android.intent.action.VIEW",
                            Uri.parse(redirectUrl)
                        )
                    )
                }
            }
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        lateinit var viewModel: AboutUsSocialMediaViewModel

        override fun onClick(view: View) {
            // Same as the Instagram listener, but for the Twitter URL: an empty URL or a missing
            // activity makes the click do nothing.
            if (viewModel.twitterUrl.length > 0) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(
                        IntentsFactory.createViewIntent(
                            "android.intent.action.VIEW",
                            Uri.parse(viewModel.twitterUrl)
                        )
                    )
                }
            }
        }
    }
}
