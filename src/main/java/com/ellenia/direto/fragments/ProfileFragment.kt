/*
 * Shows the user's profile as a RecyclerView list and sends each user action on it to a
 * ProfilePresenter. The lambda fields are the action handlers. Most of them log an analytics event
 * and then call the presenter. The public update methods pass their results on to the adapter.
 * Because the adapter is only created in setupRecyclerView, an update made before that point is
 * dropped by the null-safe calls. Address choices made on another screen come back through
 * onActivityResult, and the presenter saves them.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.R
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.ProfilePresenter
import com.ellenia.direto.utils.DialogBuilder
import kotlinx.android.synthetic.main.fragment_user_profile.*

class ProfileFragment : BasePresenterFragment(), NavigationTabInterface {

    // Stays null until setupRecyclerView runs, which is why every update method below reaches it
    // with ?. and does nothing before then.
    var adapter: ProfileAdapter? = null

    // Each handler casts presenter to ProfilePresenter, which is the type createPresenter returns.
    val onSaveUserInfo = { userInfoValues: ProfileAdapter.UserInfoValues ->
        (presenter as ProfilePresenter).onSaveUserInfo(userInfoValues)
    }

    val selectAddress = { selectedAddress: Address ->
        analytics.trackEvent("profile", "select_address")
        (presenter as ProfilePresenter).onClickAddress(selectedAddress)
    }

    val addNewAddress = {
        analytics.trackEvent("profile", "add_address")
        (presenter as ProfilePresenter).addAddress()
    }

    val removeCard = { card: Card ->
        (presenter as ProfilePresenter).removeCard(card)
    }

    val changePassword = {
        analytics.trackEvent("profile", "password")
        (presenter as ProfilePresenter).changePassword()
    }

    val changeOptouts = {
        analytics.trackEvent("profile", "optouts")
        (presenter as ProfilePresenter).changeOptouts()
    }

    // The logout event is tracked as soon as the dialog is requested, whatever the user then
    // chooses. The presenter's logout runs only from the positive button. If context is null,
    // neither the dialog nor the logout happens.
    val logout: () -> Unit = {
        analytics.trackEvent("profile", "logout")
        context?.let {
            DialogBuilder(it)
                    .titleResource(R.string.would_you_like_to_logout)
                    .messageResource(R.string.you_will_need_to_login_again_to_order)
                    .positiveOption(R.string.logout, DialogInterface.OnClickListener { _, _ ->
                        (presenter as ProfilePresenter).logout()
                    })
                    .negativeOption(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .show()
        }
    }

    private val deleteAccount = {
        (presenter as ProfilePresenter).deleteAccount()
    }

    // The dialog is shown with the child fragment manager, so it belongs to this fragment rather
    // than to the activity.
    val showDeleteAccountWarning = {
        val fragment = activity?.let { Fragment.instantiate(it, DeleteUserFragment::class.java.name) } as DeleteUserFragment
        if (!fragment.isAdded) {
            fragment.show(childFragmentManager, fragment.tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun createPresenter() = ProfilePresenter()

    // The adapter gets both this fragment and the recycler view.
    override fun setupRecyclerView() {
        adapter = ProfileAdapter(this, recycler_view)
        recycler_view.adapter = adapter
        val layoutManager = LinearLayoutManager(activity)
        recycler_view.layoutManager = layoutManager
        // With no item animator, refreshed or removed rows change in place without animation.
        recycler_view.itemAnimator = null
    }

    override fun shouldShowBackButton(): Boolean = false

    // The title and the support action bar are set again each time this tab becomes visible. The
    // toolbar?. call tolerates a toolbar that is missing at that moment.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            runWhenVisible {
                toolbar?.title = getString(R.string.my_profile)
                (activity as AppCompatActivity).setSupportActionBar(toolbar)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun reloadOtherOptions() {

    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 15 is handled here. Missing extras or a missing address return early,
        // so nothing is saved.
        when (requestCode) {
            // address returned by the address screen
            15 -> {
                val extras = data?.extras ?: return
                val address = extras.getParcelable<Address>(AddressParentFragment.resultAddressKey) ?: return
                (presenter as ProfilePresenter).saveAddress(address)
            }
        }
    }

    // The keyboard is hidden using the edit text's window token before the dialog is dismissed.
    // Each step is skipped when activity or the dialog is null.
    fun dismissDialogAndHideKeyboard(editText: EditText, dialogInterface: DialogInterface?) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
        dialogInterface?.dismiss()
    }

    fun updateUserInfo(values: ProfileAdapter.UserInfoValues, errorMessage: String) {
        adapter?.addErrorUserInfo(values, errorMessage)
    }

    // A null address is ignored. Otherwise the adapter also receives the selectAddress and
    // addNewAddress handlers, which its address rows can call.
    fun addAddressItem(address: Address?) {
        address ?: return
        adapter?.selectAddress(address, selectAddress, addNewAddress)
    }

    fun updateAddressItem(address: Address) {
        adapter?.refreshAddress(address)
    }

    fun removeAddressItem(address: Address) {
        adapter?.removeAddress(address)
    }

    fun addOptions() {
        adapter?.reloadOtherOptions()
    }

    // This and the optouts method below share one loading view. If both loads overlap, the first
    // to finish hides the indicator for both.
    fun changeLoadingCardsState(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    fun changeLoadingOptoutsState(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    // The toast shows the generic error text, not a message specific to cards.
    fun removeCardError() {
        showToast(getString(R.string.generic_error))
    }

    // Back to the start of the app, with nothing of the logged-out session left behind
    fun openSplash() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK clears every activity already in the task before MainActivity
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        activity?.finish()
    }

}
