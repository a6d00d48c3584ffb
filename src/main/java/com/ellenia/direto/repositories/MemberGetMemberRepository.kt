/*
 * Serves a store's member-get-member record as LiveData read from the local records. It also
 * starts a backend download that overwrites that record when the download arrives. The caller gets
 * what is already kept, and the downloaded value then reaches its observers through Records'
 * observe.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.utils.AppSettings
import timber.log.Timber

/** The user's member-get-member state in the store (prizes, referral voucher), refreshed from the backend */
class MemberGetMemberRepository {

    fun memberGetMember(storeId: Long = LoyaltyProgramRepository.currentStoreId()): LiveData<MemberGetMember> {
        refresh(storeId)
        return Records.observe(Records.MEMBER_GET_MEMBER, storeId, MemberGetMember::class.java)
    }

    private fun refresh(storeId: Long) {
        val storeEncoded = AppSettings.default.storeEncoded
        // Without a store code or an access token, no request is made and observers only see what
        // is already kept.
        if (storeEncoded.isNullOrEmpty() || !UserRepository.isLoggedIn()) {
            return
        }
        DeliveryApplication.getInstance().webservices
            .memberGetMember(AppSettings.default.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ member ->
                member.storeId = storeId
                Records.save(Records.MEMBER_GET_MEMBER, storeId, storeId, member)
            }, { error -> Timber.w(error, "member get member not refreshed") })
    }
}
