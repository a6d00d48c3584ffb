/*
 * Holds the store header row's values in mutable fields that are set after construction and stay
 * null, false or 0 until then. The read-only properties below add no state: each returns one of
 * those fields under another name, so a change to a field shows through its alias at once.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.LoyaltyProgramInfo

// The store header of the menu: MenuAdapter fills it, MenuHeaderViewHolder shows it
class MenuHeader(viewType: Int, id: Long) : ItemRowBase(viewType, id) {

    var storeName: String? = null
    var deliveryTimeAndFee: String? = null
    var timeTable: String? = null
    var isOpen: Boolean = false
    var businessHours: List<BusinessHour>? = null
    var alwaysOpen: Boolean = false
    var backgroundColor: Int = 0
    var headerBackgroundImage: String? = null
    var logoImage: String? = null
    var schedulingDate: String? = null
    var loyalty: LoyaltyProgramInfo? = null

    val name: String? get() = storeName
    val expectedFeeAndTime: String? get() = deliveryTimeAndFee
    val isOpened: Boolean get() = isOpen
    val daysOfCategory: List<BusinessHour>? get() = businessHours
    val isPromotion: Boolean get() = alwaysOpen
    val promotion: String? get() = schedulingDate
    val logoUrl: String? get() = logoImage
    val backgroundUrl: String? get() = headerBackgroundImage
    val loyaltyProgramInfo: LoyaltyProgramInfo? get() = loyalty
}
