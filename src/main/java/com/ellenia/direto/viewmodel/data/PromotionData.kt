package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.LoyaltyProgramInfo

// One row of the promotions tab: the loyalty program card or the member-get-member card
sealed class PromotionData {

    class Loyalty(val info: LoyaltyProgramInfo) : PromotionData()

    class MemberGetMember(val data: com.ellenia.direto.model.entity.MemberGetMember) : PromotionData()
}
