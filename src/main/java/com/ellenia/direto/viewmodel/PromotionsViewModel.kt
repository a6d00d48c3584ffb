/*
 * Drives the promotions tab from two repository LiveData sources, observed forever from
 * construction and released in onCleared. Member-get-member values go straight to memberGetMember.
 * Loyalty values go through a separate observer, and loyaltyInfo changes only through
 * showLoyaltyCard or showNoLoyalty. Each of these paths ends in updateState, which turns loading
 * off and chooses between the empty view and the cards. Setting openShare to true posts a share
 * chooser on intentLiveData.
 */
package com.ellenia.direto.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.model.entity.wrapper.LoyaltyProgramInfoWithSteps
import com.ellenia.direto.repositories.LoyaltyProgramRepository
import com.ellenia.direto.repositories.MemberGetMemberRepository
import com.ellenia.kandoSushi.R

// The promotions tab: the store's loyalty program and member-get-member cards
class PromotionsViewModel : BaseViewModel() {

    // Keeps the program info last read from the repository; shown by showLoyaltyCard
    inner class LoyaltyInfoHolder {
        internal var current: LoyaltyProgramInfo? = null

        fun setInfo(info: LoyaltyProgramInfo?) {
            current = info
        }
    }

    /**
     * Both are lazy, but the source properties below read them during construction, so they are
     * created together with the view model.
     */
    private val loyaltyProgramRepository by lazy { LoyaltyProgramRepository() }
    private val memberGetMemberRepository by lazy { MemberGetMemberRepository() }

    val loyaltyInfoHolder = LoyaltyInfoHolder()

    val loyaltyInfo = MutableLiveData<LoyaltyProgramInfo>()
    val memberGetMember = MutableLiveData<MemberGetMember>()

    /**
     * Starts true and stays true until the first updateState.
     */
    @JvmField val loading = MutableLiveData<Boolean>(true)
    @JvmField val empty = MutableLiveData<Boolean>(false)
    @JvmField val promotions = MutableLiveData<Boolean>(false)

    val openAuthentication = MutableLiveData<Boolean>()
    // The member-get-member card asks for the login under this name
    @JvmField val openLogin = openAuthentication
    @JvmField val openMemberGetMember = MutableLiveData<Boolean>()
    @JvmField val openShare = MutableLiveData<Boolean>()
    val openMenu = MutableLiveData<Boolean>()

    val tooltipMessage = MutableLiveData<String>()
    val snackbarMessage = MutableLiveData<String>()
    var snackbarShown = false
    var tooltipShown = false

    // Text of the rewards the program offers, empty when there is none to show
    var redeemText: String = ""
    var expiringSoon = false
    val expirationTime = MutableLiveData<Long>()
    /**
     * Follows the expiringSoon flag, not whether expirationTime holds a value.
     */
    val isExpirationVisible: Boolean get() = expiringSoon

    /**
     * Empty while no loyalty card is shown, whatever redeemText holds.
     */
    val voucher: String get() = if (loyaltyInfo.value != null) redeemText else ""
    val loyaltyEnabled: Boolean get() = loyaltyInfoHolder.current?.enabled == true
    /**
     * Read anew on each access as the current clock time.
     */
    val tooltipTimestamp: Long get() = System.currentTimeMillis()

    private val loyaltyObserver = PromotionsViewModelObserveLoyaltyClosure(this)
    private val loyaltySource: LiveData<LoyaltyProgramInfoWithSteps> = loyaltyProgramRepository.loyaltyProgram()
    private val memberGetMemberSource: LiveData<MemberGetMember> = memberGetMemberRepository.memberGetMember()
    private val memberGetMemberObserver = Observer<MemberGetMember> { member ->
        memberGetMember.value = member
        updateState()
    }
    private val shareObserver = Observer<Boolean> { share ->
        if (share == true) {
            // Resetting to false lets a later true share again; the false this emits fails the
            // check above, so it does nothing.
            openShare.value = false
            shareVoucher()
        }
    }

    init {
        loyaltySource.observeForever(loyaltyObserver)
        memberGetMemberSource.observeForever(memberGetMemberObserver)
        openShare.observeForever(shareObserver)
    }

    /**
     * Observers added with observeForever stay attached until they are removed, so each one is
     * taken off here.
     */
    override fun onCleared() {
        loyaltySource.removeObserver(loyaltyObserver)
        memberGetMemberSource.removeObserver(memberGetMemberObserver)
        openShare.removeObserver(shareObserver)
        super.onCleared()
    }

    fun showLoyaltyCard() {
        loyaltyInfo.value = loyaltyInfoHolder.current
        updateState()
    }

    fun showNoLoyalty() {
        loyaltyInfo.value = null
        updateState()
    }

    fun hideRedeemSection() {
        redeemText = ""
    }

    fun hideExpiration() {
        expirationTime.value = null
    }

    fun setExpirationTime(timeInMillis: Long) {
        expirationTime.value = timeInMillis
    }

    private fun updateState() {
        // Either card is enough: no loyalty info but a member-get-member value gives promotions
        // true and empty false.
        val hasPromotions = loyaltyInfo.value != null || memberGetMember.value != null
        loading.value = false
        empty.value = !hasPromotions
        promotions.value = hasPromotions
    }

    // The referrer shares the member-get-member voucher with friends
    private fun shareVoucher() {
        // Without a voucher code, nothing is shared.
        val code = memberGetMember.value?.voucher?.code ?: return
        val text = getApp().getString(R.string.member_get_member_share_text, code)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        intentLiveData.value = Intent.createChooser(intent, getApp().getString(R.string.refer_friends))
    }
}
