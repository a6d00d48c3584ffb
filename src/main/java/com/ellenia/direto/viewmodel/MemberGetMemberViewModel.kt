/*
 * Turns a member-get-member promotion into the texts of its card. bind runs once from init and can
 * run again; it sets the button label from the login and referrer state, the rewards line and its
 * visibility, and the voucher description. The rewards count is coloured with the AppSettings
 * colour, and the voucher text is highlighted inside the formatted description.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.getText
import com.ellenia.direto.extensions.highlight
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.kandoSushi.R

class MemberGetMemberViewModel(member: PromotionData.MemberGetMember, val promotionsViewModel: PromotionsViewModel) : BaseViewModel() {

    val voucherText = MutableLiveData<CharSequence>()

    private val rewardsCountText = MutableLiveData<CharSequence>()

    val buttonText = MutableLiveData<String>()

    private val rewardsVisible = MutableLiveData<Boolean>()

    var isReferrer = false

    init {
        bind(member)
    }

    fun bind(member: PromotionData.MemberGetMember) {
        val voucher = member.data.voucher
        val isLoggedIn = UserRepository.isLoggedIn()
        val rewardsCount = member.data.prizesToRedeem
        isReferrer = member.data.referrer

        // Logged-out users are asked to log in; logged-in users get the refer label only when they
        // are referrers.
        buttonText.value = if (isLoggedIn)
            if (isReferrer)
                app.getString(R.string.refer_friends)
            else
                app.getString(R.string.make_an_order_to_refer)
        else
            app.getString(R.string.login_or_sign_up_to_refer)

        // Rewards show only to a logged-in user with at least one prize to redeem.
        if(rewardsCount > 0 && isLoggedIn) {
            rewardsVisible.value = true

            rewardsCountText.value = formatRewards(rewardsCount)
        } else {
            rewardsVisible.value = false
        }

        // A missing voucher becomes an empty string, which still fills the description template.
        val voucherText = voucher?.getText(app) ?: ""

        this.voucherText.value = formatDescription(voucherText)
    }

    private fun formatRewards(count : Int): CharSequence {
        // count both selects the plural form and fills its placeholder.
        val countText = app.resources.getQuantityString(R.plurals.rewards, count, count)

        return TextUtils.concat(countText.applyColor(AppSettings.default.color), " ${app.resources.getString(R.string.awaiting_you)}")
    }

    private fun formatDescription(voucherText : String): CharSequence {
        val description = app.resources.getString(R.string.member_get_member_description, voucherText)

        // Highlights from index 5 to 6 plus the voucher length, e.g. 9 for a three-character
        // voucher; these fixed offsets depend on where the description string places the voucher.
        return  description.highlight(5, 6 + voucherText.length)
    }
}
