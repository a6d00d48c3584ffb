/*
 * Holds a store as the backend sends it, mapped by Gson through the @SerializedName keys, and lets
 * it travel between Android components as a Parcelable. Status helpers turn the nullable integer
 * and boolean flags into plain booleans, where only exactly 1 or true counts as on. getClosingTime
 * and getOpeningTime first filter the business hours. Next, shiftToNextOccurrence moves each entry
 * to the next date on its weekday. Then they pick the shift running now, or the next one to start.
 * writeToParcel and Creator.createFromParcel must handle the fields in exactly the same order,
 * with the same null markers.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.extensions.isWithinRange
import com.ellenia.kandoSushi.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every constructor parameter has a default, so the JVM also gets a parameterless constructor.
 * address and settings are non-null and default to empty objects, so callers read them without
 * null checks.
 */
open class Store(

        @SerializedName("id")
        override var storeId: Long = 0,
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("encoded_name")
        override var encodedName: String? = "",
        @SerializedName("lat")
        var latitude: Double = 0.toDouble(),
        @SerializedName("lng")
        var longitude: Double = 0.toDouble(),
        @SerializedName("minimum_order")
        var minimumOrder: Double? = 0.0,
        @SerializedName("takeout_minimum_order")
        var takeoutMinimumOrder: Double? = 0.0,
        @SerializedName("max_waiting_time")
        var maxWaitingTime: Int? = 0,
        @SerializedName("min_waiting_time")
        var minWaitingTime: Int? = 0,
        @SerializedName("cover_photo")
        var coverPhoto: String? = "",
        @SerializedName("logo_photo")
        var logoPhoto: String? = "",
        @SerializedName("formatted_minimum_order")
        var formattedMinimumOrder: String? = "",
        @SerializedName("is_open_now")
        var isOpenNow: Boolean? = false,
        @SerializedName("delivery_status")
        var deliveryStatus: Int? = 0,
        @SerializedName("can_order")
        var canOrder: Int? = 0,
        @SerializedName("formatted_contact_telephone")
        var formattedContactTelephone: String? = null,
        @SerializedName("online_payment_available")
        var onlinePaymentAvailable: Boolean? = false,
        @SerializedName("offline_payment_available")
        var offlinePaymentAvailable: Boolean? = false,
        @SerializedName("save_card_available")
        var saveCardAvailable: Boolean? = false,
        @SerializedName("takeout_status")
        var takeoutStatus: Int? = 0,
        @SerializedName("hide_address")
        var hideAddress: Boolean? = false,
        @SerializedName("takeout_time")
        var takeoutTime: Int? = null,
        @SerializedName("cheapest_delivery_fee")
        var cheapestDeliveryFee: Double? = 0.0,
        @SerializedName("reliable_cheapest_delivery_fee")
        var reliableCheapestDeliveryFee: Boolean? = false,
        @SerializedName("free_delivery_text")
        var freeDeliveryText: String? = null,
        @SerializedName("url_twitter")
        var urlTwitter: String? = null,
        @SerializedName("url_instagram")
        var urlInstagram: String? = null,
        @SerializedName("url_facebook")
        var urlFacebook: String? = null,
        @SerializedName("legal_terms_url")
        var legalTermsUrl: String? = null,
        @SerializedName("address")
        var address: Address = Address(),
        @SerializedName("settings")
        var settings: StoreSettings = StoreSettings(),
        @SerializedName("member_get_member")
        var memberGetMember: Voucher? = null,
        @SerializedName("loyaltyprogram")
        var loyaltyProgram: LoyaltyProgram? = null,
        @SerializedName("brand")
        var brand: Brand? = null,
        @Expose(serialize = false)
        var reference: Long? = 0,
        @SerializedName("business_hours")
        var businessHours: List<StoreBusinessHour>? = null,
        @SerializedName("distance")
        var distance: Double? = null
) : Parcelable, BasicStoreInterface {

    override fun getSettingsCode(): String? = settings.code
    override fun getSettingsFlag(): Boolean? = settings.flag
    // A null in isOpenNow, canOrder or deliveryStatus makes this false, because each check
    // compares against a concrete true or 1.
    fun isDeliveryAvailableNow(): Boolean = isOpenNow == true && canOrder == 1 && isDelivering()
    fun isOrderable(): Boolean = canOrder == 1
    fun isDelivering(): Boolean = deliveryStatus == 1
    fun isTakeoutAvailable(): Boolean = takeoutStatus == 1
    // primaryStatus and secondaryStatus live on settings. As with the other flags, any value other
    // than 1, null included, counts as disabled.
    fun isPrimaryStatusEnabled(): Boolean = settings.primaryStatus == 1
    fun isSecondaryStatusEnabled(): Boolean = settings.secondaryStatus == 1

    // Returns the closing time, as HH:mm, of the shift that contains the current moment. It
    // returns null when businessHours is null, when no usable entry exists, or when no shifted
    // range contains now.
    fun getClosingTime(): String? {
        // Entries missing either time string or the weekday are dropped first.
        // shiftToNextOccurrence relies on dayOfWeek being non-null.
        val storeBusinessHour = businessHours?.filter {
            !it.openingTime.isNullOrEmpty() && !it.closingTime.isNullOrEmpty() && it.dayOfWeek != null
        }?.run {
            if (this.isEmpty()) {
                // run is inline, so this return leaves getClosingTime itself with null, not just
                // the lambda.
                return null
            }
            val hoursPlus: MutableList<StoreBusinessHour> = ArrayList(this.size)
            for (businessHour in this) {
                // shiftToNextOccurrence rewrites openingTime and closingTime on the entry and
                // returns the same object. hoursPlus therefore holds the Store's own entries, now
                // changed, not copies.
                hoursPlus.add(businessHour.shiftToNextOccurrence())
            }
            // Sorting by closing time means the earliest-ending shift wins when several ranges
            // contain now. The filter then removes entries with a null opening calendar before the
            // !! calls below.
            return@run hoursPlus.sortedBy { it.getClosingCalendar() }
                .filter {
                    it.getOpeningCalendar() != null
                }
                .firstOrNull { businessHour ->
                    Calendar.getInstance().isWithinRange(businessHour.getOpeningCalendar()!!, businessHour.getClosingCalendar()!!)
                }
        }
        return storeBusinessHour?.getClosingCalendar()?.formatCalendar("HH:mm")
    }

    // Returns the soonest opening that is still ahead of now. It gives a bare clock time when that
    // opening falls today, and a day-and-time text otherwise.
    fun getOpeningTime(): String? {
        val storeBusinessHour = businessHours?.filter {
            !it.openingTime.isNullOrEmpty() && !it.closingTime.isNullOrEmpty() && it.dayOfWeek != null
        }?.run {
            // Non-local return, as in getClosingTime: an empty filtered list makes getOpeningTime
            // return null, so last() below is never reached on an empty list.
            if (this.isEmpty()) {
                return null
            }
            val hoursPlus: MutableList<StoreBusinessHour> = ArrayList(this.size)
            for (businessHour in this) {
                hoursPlus.add(businessHour.shiftToNextOccurrence())
            }
            // Sorted by opening, so the first entry whose start is after now is the next opening.
            // An entry for today that already opened keeps offset 0, stays on today's date, and is
            // skipped by before.
            return@run hoursPlus.sortedBy { it.getOpeningCalendar() }
                .filter {
                    it.getOpeningCalendar() != null
                }
                .firstOrNull { businessHour ->
                    Calendar.getInstance().before(businessHour.getOpeningCalendar())
                }
        }
        // With no upcoming start found, the last element of the unfiltered businessHours is used
        // instead. That element may be one the filter dropped and that was therefore never
        // shifted.
        val nextOpeningTime = storeBusinessHour ?: businessHours?.last()
        // Only the day of year is compared. A shifted opening later today, e.g. 18:00, prints as
        // HH:mm, while any other day uses the format_day_of_week_hour resource pattern.
        if (nextOpeningTime?.getOpeningCalendar()?.get(Calendar.DAY_OF_YEAR) ==
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        ) {
            return nextOpeningTime?.getOpeningCalendar()?.formatCalendar("HH:mm")
        }
        // This branch needs DeliveryApplication.getInstance() to be available, because the pattern
        // is read from its resources.
        return nextOpeningTime?.getOpeningCalendar()?.formatCalendar(
            DeliveryApplication.getInstance().resources.getString(R.string.format_day_of_week_hour)
        )
    }

    // Each nullable primitive or object is preceded by an int marker, 1 when present and 0 when
    // null, and Booleans are stored as 1 or 0. createFromParcel reads the same markers in the same
    // order, so adding, removing or reordering a field here needs the matching change there.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(storeId)
        parcel.writeString(name)
        parcel.writeString(encodedName)
        parcel.writeDouble(this.latitude)
        parcel.writeDouble(longitude)
        if (minimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(minimumOrder!!)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutMinimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(takeoutMinimumOrder!!)
        } else {
            parcel.writeInt(0)
        }
        if (maxWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (minWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(minWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(coverPhoto)
        parcel.writeString(logoPhoto)
        parcel.writeString(this.formattedMinimumOrder)
        if (isOpenNow != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOpenNow!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (deliveryStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(deliveryStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (canOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(canOrder!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(formattedContactTelephone)
        if (onlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (offlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (offlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (saveCardAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (saveCardAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (hideAddress != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hideAddress!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (takeoutTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (cheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(cheapestDeliveryFee!!)
        } else {
            parcel.writeInt(0)
        }
        if (reliableCheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (reliableCheapestDeliveryFee!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(freeDeliveryText)

        parcel.writeString(urlTwitter)
        parcel.writeString(urlInstagram)
        parcel.writeString(urlFacebook)
        parcel.writeString(legalTermsUrl)
        // address and settings are never null, so they are written without a marker and read back
        // unconditionally.
        address.writeToParcel(parcel, 0)
        settings.writeToParcel(parcel, 0)
        if (memberGetMember != null) {
            parcel.writeInt(1)
            memberGetMember!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (loyaltyProgram != null) {
            parcel.writeInt(1)
            loyaltyProgram!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (brand != null) {
            parcel.writeInt(1)
            brand!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (reference != null) {
            parcel.writeInt(1)
            parcel.writeLong(reference!!)
        } else {
            parcel.writeInt(0)
        }
        // A list is written as the marker, then its size, then each entry. An empty list keeps
        // marker 1 with size 0, so it comes back empty rather than null.
        if (businessHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(businessHours!!.size)
            for (businessHour in businessHours!!) {
                businessHour.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeDouble(distance!!)
        } else {
            parcel.writeInt(0)
        }
    }

    // 0 says the parcel carries no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a Store by reading the parcel in the exact order writeToParcel wrote it.
    class Creator : Parcelable.Creator<Store> {
        override fun createFromParcel(`in`: Parcel): Store {
            // Kotlin evaluates named arguments in the order they are written, which keeps each
            // readInt marker paired with the value that follows it. LoyaltyProgram's creator is
            // looked up by reflection on its static CREATOR field rather than referenced directly.
            return Store(
                storeId = `in`.readLong(),
                name = `in`.readString(),
                encodedName = `in`.readString(),
                latitude = `in`.readDouble(),
                longitude = `in`.readDouble(),
                minimumOrder = if (`in`.readInt() != 0) `in`.readDouble() else null,
                takeoutMinimumOrder = if (`in`.readInt() != 0) `in`.readDouble() else null,
                maxWaitingTime = if (`in`.readInt() != 0) `in`.readInt() else null,
                minWaitingTime = if (`in`.readInt() != 0) `in`.readInt() else null,
                coverPhoto = `in`.readString(),
                logoPhoto = `in`.readString(),
                formattedMinimumOrder = `in`.readString(),
                isOpenNow = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                deliveryStatus = if (`in`.readInt() != 0) `in`.readInt() else null,
                canOrder = if (`in`.readInt() != 0) `in`.readInt() else null,
                formattedContactTelephone = `in`.readString(),
                onlinePaymentAvailable = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                offlinePaymentAvailable = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                saveCardAvailable = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                takeoutStatus = if (`in`.readInt() != 0) `in`.readInt() else null,
                hideAddress = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                takeoutTime = if (`in`.readInt() != 0) `in`.readInt() else null,
                cheapestDeliveryFee = if (`in`.readInt() != 0) `in`.readDouble() else null,
                reliableCheapestDeliveryFee = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                freeDeliveryText = `in`.readString(),
                urlTwitter = `in`.readString(),
                urlInstagram = `in`.readString(),
                urlFacebook = `in`.readString(),
                legalTermsUrl = `in`.readString(),
                address = Address.CREATOR.createFromParcel(`in`),
                settings = StoreSettings.CREATOR.createFromParcel(`in`),
                memberGetMember = if (`in`.readInt() != 0) Voucher.CREATOR.createFromParcel(`in`) else null,
                loyaltyProgram = if (`in`.readInt() != 0) (LoyaltyProgram::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(`in`) as LoyaltyProgram else null,
                brand = if (`in`.readInt() != 0) Brand.CREATOR.createFromParcel(`in`) else null,
                reference = if (`in`.readInt() != 0) `in`.readLong() else null,
                businessHours = if (`in`.readInt() != 0) ArrayList<StoreBusinessHour>().apply {
                    // The range 0 until readInt() is built once, so the list size is read a single
                    // time, and then that many entries are read.
                    for (i in 0 until `in`.readInt()) {
                        this.add(StoreBusinessHour.CREATOR.createFromParcel(`in`))
                    }
                } else null,
                distance = if (`in`.readInt() != 0) `in`.readDouble() else null
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Store> = Creator()

        // Moves the opening and closing calendars to the next date that falls on this entry's weekday.
        private fun StoreBusinessHour.shiftToNextOccurrence(): StoreBusinessHour {
            // dayOfWeek is subtracted from Calendar.DAY_OF_WEEK, which runs from Sunday 1 to
            // Saturday 7. The offset ends in 0..6 only when dayOfWeek uses that scale. Example:
            // today Friday (6) and dayOfWeek 2 give -4, which the step below turns into 3 days
            // ahead.
            var daysUntil = this.dayOfWeek!! - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

            val openingHour = this.getOpeningCalendar()
            val closingHour = this.getClosingCalendar()
            // set(year, month, day) replaces only the date fields and keeps the time-of-day
            // fields, so both calendars start on today's date before the offset is added.
            openingHour?.set(
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )

            closingHour?.set(
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )

            // A negative offset means the weekday came earlier this week, so the entry moves to
            // next week. Today's own weekday gives 0 and stays on today.
            if (daysUntil < 0) {
                daysUntil += 7
            }

            openingHour?.add(Calendar.DAY_OF_MONTH, daysUntil)
            closingHour?.add(Calendar.DAY_OF_MONTH, daysUntil)
            // When opening is not before closing, as in 22:00 to 02:00, closing moves one day
            // later so the range crosses midnight. Equal times become a 24-hour range, and a null
            // opening yields -1, so nothing shifts.
            val comp = openingHour?.compareTo(closingHour) ?: -1
            if (comp >= 0) {
                closingHour?.add(Calendar.DAY_OF_MONTH, 1)
            }
            // Only the HH:mm:ss text of each shifted calendar is stored back on the entry; the
            // date reached above is not part of these strings.
            this.openingTime = openingHour?.formatCalendar("HH:mm:ss")
            this.closingTime = closingHour?.formatCalendar("HH:mm:ss")
            return this
        }
    }

}
