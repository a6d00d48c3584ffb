/*
 * Builds an options screen header once, in init, from an OptionsData.Header: a coloured "see more"
 * label, the item name, flavour list, description and enabled state. Items with a non-null
 * pizzaSetting get a name formed from the base item and the flavour count, plus the flavours
 * joined into one line.
 */
package com.ellenia.direto.viewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.kandoSushi.R

class OptionsHeaderViewModel(private val header : OptionsData.Header, val optionsViewModel: OptionsViewModel?) : BaseViewModel() {

    val titleText = MutableLiveData<SpannableString>()

    val itemName = MutableLiveData<String>()

    val flavorsText = MutableLiveData<String>()

    val description = MutableLiveData<String?>()

    val isEnabled = MutableLiveData<Boolean>()

    val hasFlavors = MutableLiveData<Boolean>()

    init {
        val isPizza = header.option.item?.pizzaSetting != null

        var name = header.option.item?.name

        val seeMore = "... ${app.resources.getString(R.string.see_more)}"

        val span = SpannableString(seeMore)

        // The span from 2 to the end takes the AppSettings colour and the span from 0 to 3 takes
        // dark gray, so both ranges cover the third dot.
        span.setSpan(ForegroundColorSpan(AppSettings.default.color), 2, seeMore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(app, R.color.darkGray)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val flavorsText: String?

        if (isPizza) {
            val flavors = header.option.flavors ?: emptyList()

            // The quantity string picks its form by flavour count and fills in the base item name
            // and that count.
            name = app.resources.getQuantityString(R.plurals.pizza_name_x_flavors, flavors.size, header.option.baseItem?.name, flavors.size)

            flavorsText =
                if (flavors.isNotEmpty()) {
                    // Flavours named A and B give "A + B"; a null name adds an empty part.
                    flavors.joinToString(" + ") { it.name ?: "" }
                } else {
                    null
                }
        } else {
            flavorsText = null
        }

        titleText.value = span
        itemName.value = name
        this.flavorsText.value = flavorsText

        // hasFlavors follows the pizza check alone, so a pizza with no flavours reports true while
        // flavorsText stays null.
        hasFlavors.value = isPizza
        description.value = header.option.baseItem?.description
        // Without an options view model the header is disabled.
        isEnabled.value = optionsViewModel?.enabled ?: false
    }

}
