/*
 * Drives a store information dialog by loading store data and pushing text and visibility flags
 * into LiveData fields that a view observes. onActivityCreated shows a loading state and starts a
 * nested chain of callbacks built by onLoadStore, onLoadModels and loadInfo. The companion update
 * functions write the private has* flags and the text outputs. refreshState then copies those
 * flags into the visible LiveData in one step, so the update functions must run before it for the
 * view to see their results. Address selection leaves through intentForResult with request code
 * 550 and returns in onActivityResult, which saves the chosen address for the current store.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.kandoSushi.R

class MoreInfoDialogViewModel : BaseViewModel() {
    /**
     * Each repository is built by its factory only on first access through the getter that follows
     * it, so a dialog that never touches the cart never creates a CartRepository.
     */
    private val storeRepositoryLazy: Lazy<StoreRepository> = lazy { storeRepositoryFactory() }
    private val storeRepository: StoreRepository get() = this.storeRepositoryLazy.value

    private val addressRepositoryLazy: Lazy<AddressRepository> = lazy { addressRepositoryFactory() }
    private val addressRepository: AddressRepository get() = this.addressRepositoryLazy.value
    private val cartRepositoryLazy: Lazy<CartRepository> = lazy { cartRepositoryFactory() }
    private val cartRepository: CartRepository get() = this.cartRepositoryLazy.value
    // Internal
    private var hasDescription: Boolean = false
    /**
     * These has* flags are staged by the companion update functions and reach the view only when
     * refreshState copies them into the matching *Visible LiveData.
     */
    private var hasDeliveryTime: Boolean = false
    private var hasContactChannels: Boolean = false
    /**
     * Written only through the companion setEnabled.
     */
    var isEnabled: Boolean = false
    /**
     * These three values are filled by updateContactChannels from the first channel of each type,
     * and are an empty string when that type is absent.
     */
    var whatsAppNumber: String = ""
    var phoneNumber: String = ""
    var email: String = ""
    // Outputs
    val deliveryFeeText: MutableLiveData<String> = MutableLiveData()
    val descriptionText: MutableLiveData<String> = MutableLiveData()
    val deliveryTimeText: MutableLiveData<String> = MutableLiveData()
    val notesText: MutableLiveData<String> = MutableLiveData()

    /**
     * Set to true by saveTakeoutAddress right after it calls save, without waiting for the
     * repository to finish.
     */
    val addressSaved: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val contactClicked: MutableLiveData<Boolean> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val descriptionVisible: MutableLiveData<Boolean> = MutableLiveData()
    val deliveryTimeVisible: MutableLiveData<Boolean> = MutableLiveData()
    val showContent: MutableLiveData<Boolean> = MutableLiveData()
    val contactChannelsVisible: MutableLiveData<Boolean> = MutableLiveData()
    val feeTextEmpty: MutableLiveData<Boolean> = MutableLiveData()
    val hasWhatsApp: MutableLiveData<Boolean> = MutableLiveData()
    val hasPhone: MutableLiveData<Boolean> = MutableLiveData()
    val hasEmail: MutableLiveData<Boolean> = MutableLiveData()
    val showWhatsAppAndOthers: MutableLiveData<Boolean> = MutableLiveData()
    val showPhoneAndEmail: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Only request code 550, the code openAddress uses, is handled. The save depends only on an
     * address being present under resultAddressKey, not on resultCode, so a null intent or a
     * missing extra simply skips it.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        when (requestCode) {
            550 -> {
                val address = data?.getParcelableExtra<Address?>(AddressParentFragment.resultAddressKey)
                address?.let {
                    // onGotAddress(this) is passed as the save callback, so whatever follows a
                    // saved address runs from there.
                    addressRepository.saveAddress(it, AppSettings.default.storeId,
                            onGotAddress(this))
                }
            }
        }
    }



    /**
     * Loads the cart asynchronously first, because the address screen receives the cart's
     * scheduled calendar formatted as text. When there is no cart or no schedule, an empty string
     * is sent instead. The intent is tagged with the "more_info" origin and published with code
     * 550.
     */
    fun openAddress() {
        loadCart {
            val date: String? = it?.scheduleCalendar()?.formatCalendar()
            val addressIntent: Intent = IntentsFactory.createAddressWithExtrasIntent(app,
                    date ?: "", "more_info")
            intentForResult.value = BaseViewModel.IntentForResult(
                    addressIntent, 550)
        }
    }

    /**
     * Observes the cart for the current storeId; onLoadCart wraps the callback, which may receive
     * a null cart.
     */
    private fun loadCart(callback: (cart: Cart?) -> Unit) {
        cartRepository.getCart(AppSettings.default.storeId).observeValue(
                onLoadCart(callback))
    }

    /**
     * Resets the dialog to loading with every section hidden, so nothing stale shows until
     * refreshState runs.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        loading.value = true
        descriptionVisible.value = false
        deliveryTimeVisible.value = false
        showContent.value = false
        contactChannelsVisible.value = false

        // The callbacks are built innermost first so that each can be handed to the one wrapping
        // it. Only the store observation is started here.
        val loadInfoCallback = loadInfo(this)
        val loadModelsCallback = onLoadModels(this, loadInfoCallback)
        storeRepository.getStore().observeValue(onLoadStore(loadModelsCallback))
    }

    /**
     * Returns without ever calling contactsCallback when storeEncoded is null. Otherwise it
     * requests the "support" channels for the brand and store, and routes both success and error
     * into contactsCallback through their wrappers.
     */
    private fun requestContactChannels(contactsCallback: (List<ContactChannel?>?) -> Unit) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        app.getWebservices().contactChannels(AppSettings.default.brand, storeEncoded, "support")
                .compose(DefaultSchedulers.transformer()).subscribe(
                        onRequestContactChannelsNext(contactsCallback),
                        onRequestContactChannelsError(
                                contactsCallback)
                )
    }

    companion object {
        fun onAddressClick(model: MoreInfoDialogViewModel) {
            model.openAddress()
        }

        fun setEnabled(model: MoreInfoDialogViewModel, enabled: Boolean) {
            model.isEnabled = enabled
        }

        /**
         * Logs two analytics events, then saves an Address built with only id = 1 for the current
         * store, and flags addressSaved at once.
         */
        fun saveTakeoutAddress(model: MoreInfoDialogViewModel) {
            analytics.trackEvent("address",
                    "select_takeout", mapOf("from" to "more_info"))
            analytics.trackEvent("address",
                    "done", mapOf("from" to "more_info"))
            model.addressRepository.saveAddress(
                    Address(id = 1),
                    AppSettings.default.storeId)
            model.addressSaved.value = true
        }

        /**
         * When the time is hidden, only the flag is cleared and deliveryTimeText keeps any earlier
         * value. Otherwise the text comes from TimeFrame(start, end).format().
         */
        fun updateDeliveryTime(
                model: MoreInfoDialogViewModel,
                shouldHideTime: Boolean,
                start: Int,
                end: Int
        ) {
            when {
                shouldHideTime -> model.hasDeliveryTime = false
                else -> {
                    model.deliveryTimeText.value = (TimeFrame(start, end).format())
                    model.hasDeliveryTime = true
                }
            }
        }

        /**
         * A null or empty description hides the section, just as shouldHideDescription does. For
         * example, ("", false) leaves hasDescription false.
         */
        fun updateDescription(
                model: MoreInfoDialogViewModel,
                storeDescription: String?,
                shouldHideDescription: Boolean
        ) {
            when {
                storeDescription.isNullOrEmpty() || shouldHideDescription ->
                    model.hasDescription = false
                else -> {
                    model.descriptionText.value = (storeDescription)
                    model.hasDescription = true
                }
            }
        }

        /**
         * The branches are checked in order. A non-empty feeText wins outright. Next, a fee range
         * with a known startingFee and no address gives "starting at" text. An address then gives
         * free, a fixed price, a percentage, or "we do not deliver". Anything else yields "". For
         * example, feeText "", isFeeRange true, startingFee 5.0 and address null format 5.0 into
         * starting_at_x.
         */
        fun updateDeliveryFee(
                model: MoreInfoDialogViewModel,
                feeText: String,
                isFeeRange: Boolean,
                startingFee: Double?,
                address: Address?
        ) {
            // Calculate fee text
            val optionalMessage: String = when {
                feeText.isNotEmpty() -> {
                    // use optional text
                    model.deliveryFeeText.value = (feeText)
                    // Returns from the whole function, so feeTextEmpty keeps whatever value it
                    // held before.
                    return
                }
                isFeeRange && startingFee != null && address == null -> {
                    // fee depends on user address with a different delivery fee
                    app.getString(R.string.starting_at_x, startingFee.formatCurrency())
                }
                address != null -> {
                    when {
                        address.isFree() -> {
                            // delivery is free
                            app.getString(R.string.free)
                        }
                        address.deliveryFee != null -> {
                            // fee user address with a different delivery fee
                            val deliveryFee = address.deliveryFee ?: return
                            when {
                                // The comparison is exact and case-sensitive; every other type
                                // falls to the percent text.
                                deliveryFee.type.equals("FIXED") -> {
                                    deliveryFee.price.formatCurrency()
                                }
                                else -> {
                                    app.getString(R.string.starting_at_y,
                                            TextHelper.formatPercent(app,
                                                    deliveryFee.percent))
                                }
                            }
                        }
                        else -> {
                            // Dont deliver
                            app.getString(
                                    R.string.we_do_not_deliver_in_this_address)
                        }
                    }
                }
                else -> ""
            }

            // calculate what to show based on the optional message
            when {
                // This happens only when there is no address and no priced range, and it flags the
                // fee line as empty instead of writing text.
                optionalMessage.isEmpty() ->
                    model.feeTextEmpty.value = (true)
                else -> {
                    model.deliveryFeeText.value = (optionalMessage)
                    model.feeTextEmpty.value = (false)
                }
            }
        }

        /**
         * A null or empty list clears hasContactChannels and returns, leaving the earlier numbers
         * and visibility outputs untouched. Otherwise the first channel of each of the four types
         * is picked, and null entries are skipped by the safe call. A list holding only other
         * types also clears the flag and returns.
         */
        fun updateContactChannels(model: MoreInfoDialogViewModel, channels: List<ContactChannel?>?) {
            when {
                channels.isNullOrEmpty() -> {
                    model.hasContactChannels = false
                    return
                }
            }

            val whatsAppChannel = channels?.firstOrNull { it?.getType() == ContactChannel.ContactType.WhatsApp }
            val phoneChannel = channels?.firstOrNull { it?.getType() == ContactChannel.ContactType.Phone }
            val emailChannel = channels?.firstOrNull { it?.getType() == ContactChannel.ContactType.Email }
            val notesChannel = channels?.firstOrNull { it?.getType() == ContactChannel.ContactType.Notes }
            model.hasContactChannels = when {
                notesChannel != null || emailChannel != null ||
                        phoneChannel != null || whatsAppChannel != null -> true
                else -> {
                    // The flag is set inside this branch because the return leaves before the
                    // outer assignment takes a value.
                    model.hasContactChannels = false
                    return
                }
            }

            // All ContactChannels
            model.whatsAppNumber = whatsAppChannel?.value ?: ""
            model.phoneNumber = phoneChannel?.value ?: ""
            model.email = emailChannel?.value ?: ""
            // Fields visibility
            model.hasWhatsApp.value = whatsAppChannel != null
            model.hasPhone.value = phoneChannel != null
            model.hasEmail.value = emailChannel != null
            // Buttons
            model.showWhatsAppAndOthers.value = whatsAppChannel != null &&
                    (phoneChannel != null || emailChannel != null)
            model.showPhoneAndEmail.value = phoneChannel != null &&
                    emailChannel != null
            // Set to null when there is no notes channel.
            model.notesText.value = notesChannel?.value
        }

        /**
         * Ends loading, shows the content, and publishes the staged flags; sections whose update
         * functions were not called keep their default false.
         */
        fun refreshState(model: MoreInfoDialogViewModel) {
            model.loading.value = false
            model.descriptionVisible.value = model.hasDescription
            model.deliveryTimeVisible.value = model.hasDeliveryTime
            model.showContent.value = true
            model.contactChannelsVisible.value = model.hasContactChannels
        }

        /**
         * Observes the saved address for the current store; onLoadUserAddress passes it to
         * callback, possibly as null.
         */
        fun loadUserAddress(model: MoreInfoDialogViewModel, callback: (address: Address?) -> Unit) {
            model.addressRepository.getAddress(
                    AppSettings.default.storeId)
                    .observeValue(onLoadUserAddress(callback))
        }
    }
}
