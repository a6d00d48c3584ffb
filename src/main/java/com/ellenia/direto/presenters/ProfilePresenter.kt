/*
 * Runs the profile screen for a ProfileFragment. It loads the user, addresses, cards and opt-outs
 * from the webservices and pushes the results to the fragment through withView closures, and it
 * sends the user's edits back to the server. onCreate fetches the store LiveData. setupObservers
 * then wires the repository observers and starts the first loads, and it only requests cards when
 * the store allows online payment. Each method that calls webservices returns early when
 * AppSettings.default.storeEncoded is null. Repeatable requests keep their Subscription in a
 * field, so a new request cancels the previous one. bkpUser caches the last known user values so
 * that unchanged edits are not sent.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.GenericMaskedInput
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import rx.Subscription
import java.util.concurrent.atomic.AtomicReference

class ProfilePresenter : SimplePresenter<ProfileFragment>()
{
    /**
     * Null until onCreate assigns it; while it is null, the safe-call observe in setupObservers
     * registers nothing.
     */
    var storeData: LiveData<Store>? = null
    /**
     * Each stored subscription is unsubscribed before its request is issued again, so only the
     * latest response of that kind reaches the view.
     */
    private var userSubscription: Subscription? = null
    private var addressesSubscription: Subscription? = null
    private var cardsSubscription: Subscription? = null
    private var optoutsSubscription: Subscription? = null
    private var preferencesSubscription: Subscription? = null

    private val userRepository: UserRepository by lazy { UserRepository() }
    private val storeRepository: StoreRepository by lazy { StoreRepository() }
    internal val addressRepository: AddressRepository by lazy { AddressRepository() }

    /**
     * Created empty on first use and then filled by updateUserInfo and onSaveUserInfo; it is the
     * baseline that onSaveUserInfo compares submitted values against.
     */
    internal val bkpUser: User by lazy { User() }
    /**
     * Read once on first access; later changes to AppSettings.default.storeId are not seen by this
     * presenter.
     */
    internal val storeId: Long by lazy {
        AppSettings.default.storeId
    }
    /**
     * saveAddress searches this list by equality to decide whether an address is already known,
     * and onRemoveAddress removes addresses that have no server id from it.
     */
    internal var addresses: MutableList<Address> = ArrayList()
    /**
     * Resolved once when the presenter is constructed, from the application instance.
     */
    val webservices: Webservices = DeliveryApplication.getInstance().webservices

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeData = storeRepository.getStore()
        // Tied to this presenter's lifecycle; null emissions are skipped, so the view only ever
        // receives a real Store.
        storeData?.observe(this, Observer {
            it?.let { store ->
                withView(ProfilePresenterOnCreateClosure1x1(store))
            }
        })
    }

    override fun setupObservers(savedInstanceState: Bundle?) {
        userRepository.findLoggedUser().observe(this, ProfilePresenterSetupObserversClosure(this))
        addressRepository.getAddresses(storeId).observe(this, ProfilePresenterSetupObserversClosure2(this))
        // Both requests start right away, independent of the repository observers registered
        // above.
        loadUser()
        loadAddresses()
        // Runs on every store emission, so each emission with onlinePaymentAvailable true reloads
        // the cards; the `== true` check treats a null store or a null flag as no online payment.
        storeData?.observe(this, Observer {
            if (it?.onlinePaymentAvailable == true)
                loadCards()
        })
        withView {
            addOptions()
        }
    }

    internal fun loadCards() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        // Cancels any card request still in flight so that an older response cannot overwrite a
        // newer one.
        cardsSubscription?.unsubscribe()
        cardsSubscription = webservices.userCards(
                AppSettings.default.brand,
                storeEncoded
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(object : OnNextSubscriber<UserCardsResponse>() {
                    override fun onNext(response: UserCardsResponse) {
                        // A response without data or cards changes nothing here, but onCompleted
                        // still clears the loading state.
                        val cards = response.data?.cards ?: return
                        withView(ProfilePresenterLoadCardsOnNextClosure1x1x1(cards))
                    }

                    override fun onError(e: Throwable?) {}

                    override fun onCompleted() {
                        withView {
                            changeLoadingCardsState(false)
                        }
                    }
                })
    }

    internal fun loadUser() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        userSubscription?.unsubscribe()
        userSubscription = webservices.userInfo(
                AppSettings.default.brand,
                storeEncoded
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterLoadUserClosure(this))
    }

    internal fun loadAddresses() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        addressesSubscription?.unsubscribe()
        addressesSubscription = webservices.userAddresses(
                AppSettings.default.brand,
                storeEncoded
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterLoadAddressesClosure(this))
    }

    fun addNewAddress() {
        withView { addNewAddress() }
    }

    fun changeOptouts() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        // The loading state is turned on before the request; turning it off is left to the
        // subscriber.
        withView { changeLoadingOptoutsState(true) }
        optoutsSubscription?.unsubscribe()
        optoutsSubscription = webservices.userOptouts(
                AppSettings.default.brand,
                storeEncoded
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterChangeOptoutsClosure2(this))
    }

    fun changePassword() {
        withView(ProfilePresenterChangePasswordClosure(this))
    }

    /**
     * Validates the three password fields in order and sends the change only if all pass. Errors
     * from an earlier attempt are cleared first, so only the field that fails now shows a message.
     */
    internal fun onChangePassword(view: View, dialog: AlertDialog) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        view.findViewById<TextView>(R.id.error_message).visibility = View.GONE
        view.findViewById<TextInputLayout>(R.id.current_password_text_input).error = null
        view.findViewById<TextInputLayout>(R.id.new_password_text_input).error = null
        view.findViewById<TextInputLayout>(R.id.confirm_password_text_input).error = null
        val currentPassword = view.findViewById<GenericMaskedInput>(R.id.current_password_text).text.toString()
        val newPassword = view.findViewById<GenericMaskedInput>(R.id.new_password_text).text.toString()
        val confirmPassword = view.findViewById<GenericMaskedInput>(R.id.confirm_password_text).text.toString()
        // The when stops at the first failing check; if both the current and the new password are
        // invalid, only the current field gets an error, and the dialog stays open because of the
        // return.
        when {
            !ValidationUtil.isValidPassword(currentPassword) -> {
                view.findViewById<TextInputLayout>(R.id.current_password_text_input).error = context.getString(com.ellenia.kandoSushi.R.string.short_password)
                return
            }
            !ValidationUtil.isValidPassword(newPassword) -> {
                view.findViewById<TextInputLayout>(R.id.new_password_text_input).error = context.getString(com.ellenia.kandoSushi.R.string.short_password)
                return
            }
            !ValidationUtil.isSamePassword(newPassword, confirmPassword) -> {
                view.findViewById<TextInputLayout>(R.id.confirm_password_text_input).error = context.getString(com.ellenia.kandoSushi.R.string.invalid_repeat_password)
                return
            }
        }

        // All three fields are sent, so the server gets the confirmation as well as the new
        // password.
        val body = mapOf(
                "current_password" to currentPassword,
                "new_password" to newPassword,
                "re_new_password" to confirmPassword
        )
        webservices.changePassword(
                AppSettings.default.brand,
                storeEncoded,
                body
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterOnChangePasswordClosure(this, view, dialog))
    }

    /**
     * Writes the values into bkpUser before the repository update, so later edits in
     * onSaveUserInfo are compared against these values.
     */
    internal fun updateUserInfo(name: String?, document: String?, tel: String?, email: String?) {
        bkpUser.run {
            this@run.name = name
            this@run.document = document
            this@run.phone = tel
            this@run.email = email
        }
        userRepository.updateUserInfo(
                name,
                document,
                tel,
                email
        )
    }

    fun logout() {
        userRepository.logout()
        withView { openSplash() }
    }

    fun onSaveUserInfo(values: ProfileAdapter.UserInfoValues) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // Compares with the backup user and stores the new value when it differs
        val userSame = when (values.type) {
            // bkpUser is updated before validation runs, so if the same rejected value is
            // submitted again it stops at userSame and is neither validated nor sent.
            ProfileAdapter.UserInfoTypes.NAME -> (bkpUser.name == values.value).also { if (!it) bkpUser.name = values.value }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> (bkpUser.document == values.value).also { if (!it) bkpUser.document = values.value }
            ProfileAdapter.UserInfoTypes.EMAIL -> (bkpUser.email == values.value).also { if (!it) bkpUser.email = values.value }
            ProfileAdapter.UserInfoTypes.PHONE -> (bkpUser.phone == values.value).also { if (!it) bkpUser.phone = values.value }
        }
        if (userSame) return

        // A null value is validated as an empty string.
        val validationError = when (values.type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                if (!ValidationUtil.isValidName(values.value ?: ""))
                    context.getString(com.ellenia.kandoSushi.R.string.name_error)
                else
                    null
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                if (!ValidationUtil.isValidDocument(values.value ?: ""))
                    context.getString(com.ellenia.kandoSushi.R.string.document_error)
                else
                    null
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                if (!ValidationUtil.isValidEmail(values.value ?: ""))
                    context.getString(com.ellenia.kandoSushi.R.string.invalid_email)
                else
                    null
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                if (!ValidationUtil.isValidPhone(values.value ?: ""))
                    context.getString(com.ellenia.kandoSushi.R.string.invalid_telephone)
                else
                    null
            }
        }
        // The first validation message goes to the view and the method returns, so no request is
        // made.
        validationError?.also {
            withView(ProfilePresenterOnSaveUserInfoInlinedLetLambda1(it, this, values))
            return
        }

        // Each field type sends a one-entry map; the phone value goes under the key "tel1".
        val body = when (values.type) {
            ProfileAdapter.UserInfoTypes.NAME -> mapOf("name" to values.value)
            ProfileAdapter.UserInfoTypes.PHONE -> mapOf("tel1" to values.value)
            ProfileAdapter.UserInfoTypes.DOCUMENT -> mapOf("document" to values.value)
            ProfileAdapter.UserInfoTypes.EMAIL -> mapOf("email" to values.value)
        }
        // Tracked only for values that changed and passed validation.
        analytics.trackEvent("profile", "change_user_info")
        webservices.saveUserInfo(
                AppSettings.default.brand,
                storeEncoded,
                body
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterOnSaveUserInfoClosure2(
                        this,
                        values,
                        body
                ))
    }

    /**
     * Saves an address: a new, unsaved address is posted to the server, and otherwise it goes
     * through the repository with storeId and the view gets the stored result.
     */
    fun saveAddress(address: Address) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // A mutable holder that the subscriber closure also receives; it starts as the argument
        // and may be replaced by an equal instance from the list.
        val savedAddress = AtomicReference<Address?>(address)
        // Reuse the known instance when the address is already in the list
        var isNew = true
        // The loop does not break, so if several list items equal the address, the last one wins.
        for (item in addresses) {
            if (item == address) {
                savedAddress.set(item)
                isNew = false
            }
        }
        // The holder is never null here, since it starts with a non-null address and is only set
        // to list elements. Example: an address equal to a list item skips the network and goes
        // straight to the repository.
        if (isNew && !savedAddress.get()!!.isSaved()) {
            webservices.saveUserAddresses(
                    AppSettings.default.brand,
                    storeEncoded,
                    mapOf("address" to address.toParams())
            )
                    .compose(DefaultSchedulers.applySchedulers())
                    .subscribe(ProfilePresenterSaveAddressClosure(this, address, savedAddress))
            return
        }
        addressRepository.saveAddress(savedAddress.get()!!, storeId) { saved: Address ->
            withView(ProfilePresenterSaveAddressClosure2x1(saved))
        }
    }

    fun onClickAddress(address: Address) {
        withView(ProfilePresenterOnClickAddressClosure(this, address))
    }

    /**
     * The analytics event is recorded even when storeEncoded is missing and no request is sent.
     */
    fun removeCard(card: Card) {
        analytics.trackEvent("profile", "remove_card")
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // The view is updated before the server answers; on failure the cards are reloaded so the
        // list matches the server again.
        withView(ProfilePresenterRemoveCardClosure(card))

        webservices.deleteCard(
                AppSettings.default.brand,
                storeEncoded,
                card.cardId ?: 0L
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(object : OnNextSubscriber<BasicResponse>() {
                    override fun onNext(response: BasicResponse) {
                        // A successful response needs no further work because the view was already
                        // updated.
                        if (response.statusType != BaseResponseOld.Status.Success) {
                            withView(ProfilePresenterRemoveCardOnNextClosure2x1(response))
                            loadCards()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        withView {
                            removeCardError()
                        }
                        loadCards()
                    }
                })
    }

    internal fun showProfileOptOutOptions(response: UserOptoutsResponse) {
        withView(ProfilePresenterShowProfileOptOutOptionsClosure(this, response))
    }

    internal fun onChangePreferences(dialog: DialogInterface, status: BooleanArray) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // Only status[0] is sent, as the "email" preference, so status must have at least one
        // element.
        val body = mapOf("email" to status[0])
        preferencesSubscription?.unsubscribe()

        preferencesSubscription = webservices.userChangesOptouts(
                AppSettings.default.brand,
                storeEncoded,
                body
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterOnChangePreferencesClosure(this, dialog, status))
    }

    internal fun removeAddress(address: Address) {
        withView(ProfilePresenterRemoveAddressClosure(this, address))
    }

    /**
     * Addresses with a server id are deleted through the webservice. Those without one are removed
     * from the local list and the view with no request.
     */
    internal fun onRemoveAddress(address: Address) {
        analytics.trackEvent("profile", "remove_address")
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        address.userAddress?.id?.let { id ->
            val body = mapOf("id" to id)
            webservices.deleteUserAddresses(
                    AppSettings.default.brand,
                    storeEncoded,
                    body
            )
                    .compose(DefaultSchedulers.applySchedulers())
                    .subscribe(ProfilePresenterOnRemoveAddressInlinedLetLambda1(
                            this,
                            storeEncoded,
                            address
                    ))
        } ?: run {
            addresses.remove(address)
            withView(ProfilePresenterOnRemoveAddressInlinedRunLambda1(address))
        }
    }

    internal fun editAddress(address: Address) {
        withView(ProfilePresenterEditAddressClosure(this, address))
    }

    /**
     * Renames an address after checking that the new name is not empty.
     */
    internal fun onChangeAddress(view: View, dialog: AlertDialog, address: Address) {
        analytics.trackEvent("profile", "change_address")
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        when {
            // An empty name sets the field error and returns, leaving the dialog open.
            view.findViewById<TextInputEditText>(R.id.address_name_text).text.toString().isEmpty() -> {
                view.findViewById<TextInputLayout>(R.id.address_name_text_input).error = context.getString(com.ellenia.kandoSushi.R.string.name_error)
                return
            }
        }

        // The description is changed on the address object before the request, so the local object
        // keeps the new name whatever the server replies.
        address.userAddress?.description = view.findViewById<TextInputEditText>(R.id.address_name_text).text.toString()
        address.userAddress?.id?.let { id ->
            val body = mapOf(
                    "description" to address.userAddress?.description,
                    "id" to id
            )
            webservices.editUserAddresses(
                    AppSettings.default.brand,
                    storeEncoded,
                    body
            )
                    .compose(DefaultSchedulers.applySchedulers())
                    .subscribe(ProfilePresenterOnChangeAddressInlinedLetLambda1(
                            this,
                            address,
                            storeEncoded,
                            view,
                            dialog
                    ))
        } ?: run {
            // Without a server id, only the view is updated and nothing is sent.
            withView(ProfilePresenterOnChangeAddressInlinedRunLambda1(address, view, dialog))
        }
    }

    fun addAddress() {
        withView {
            startActivityForResult(IntentsFactory.createAddressIntent(requireContext()), 15)
        }
    }

    fun deleteAccount() {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        analytics.trackEvent("profile", "delete_account")
        // The loading indicator is shown before the request; hiding it is left to the subscriber.
        withView { showLoading() }
        webservices.deleteUser(
                AppSettings.default.brand,
                storeEncoded
        )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProfilePresenterDeleteAccountClosure(this))
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
    }

    companion object
}
