/*
 * Shows one option row, with values set once from the data, and hands taps to the shared
 * OptionsViewModel; setChecked is how a changed choice comes back to the row.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.direto.extensions.formatCurrency

// An option of a property: name, price and check; a tap chooses or drops it
class OptionViewModel(private val option: OptionsData.Option, val optionsViewModel: OptionsViewModel) : BaseViewModel() {
    @JvmField
    val isGroupVisible = MutableLiveData<Boolean>()
    @JvmField
    val isChecked = MutableLiveData<Boolean>()
    @JvmField
    val name = MutableLiveData<String>()
    @JvmField
    val price = MutableLiveData<String>()
    @JvmField
    val showRadioButton = MutableLiveData<Boolean>()
    @JvmField
    val label = MutableLiveData<String>()
    @JvmField
    val description = MutableLiveData<String>()

    val isEnabled: Boolean = option.isEnabled

    init {
        name.value = option.option.name
        val optionPrice = option.option.price ?: 0.0
        // No price, or a price of zero, gives empty text; a price of 5.0 gives "+ " followed by
        // the formatted amount.
        price.value = if (optionPrice > 0.0) "+ " + optionPrice.formatCurrency() else ""
        isChecked.value = option.isChecked
        // A maximum of one or less means a single choice, so the row shows a radio button.
        showRadioButton.value = option.property.maximum <= 1
        isGroupVisible.value = option.isEnabled || option.isChecked
        label.value = option.property.name
        description.value = ""
    }

    fun setChecked(checked: Boolean) {
        isChecked.value = checked
    }

    fun onClick() {
        // A disabled option that is already checked still passes the tap on, so the user can drop
        // it.
        if (isEnabled || isChecked.value == true) {
            optionsViewModel.onOptionClicked(option.property, option.option)
        }
    }
}
