/*
 * Builds the display state for one option property from its count, limits and wrong flag, posting
 * every value once from the init block. The instruction text depends on how minimum and maximum
 * compare, the quantity text shows the count against the maximum, and the status is chosen from
 * the wrong flag first and the count second.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.kandoSushi.R

class OptionsPropertyViewModel(
        val optionsProperty: OptionsData.Property,
        val optionsViewModel: OptionsViewModel
) : BaseViewModel() {

    val name = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val optionsText = MutableLiveData<String>()
    val quantityText = MutableLiveData<String>()
    val isValid = MutableLiveData<Boolean>()
    val status = MutableLiveData<PropertyStatus>()
    val required = MutableLiveData<Boolean>()

    enum class PropertyStatus {
        Success, Error, Regular
    }

    init {
        val property = optionsProperty.property
        val count = optionsProperty.count
        // Success needs at least one choice even when the minimum is 0: a count of 0 with a
        // minimum of 0 gives false here.
        val isMinimumAchieved = count >= property.minimum && count > 0

        required.postValue(optionsProperty.required)
        name.postValue(property.name)
        description.postValue(property.description)

        val attributeName = property.name.toLowerCase()

        // With limits of 2 and 2 this picks the "choose 2" plural, with 0 and 3 the "up to 3"
        // plural, and with 1 and 3 the range string; the plural form follows the first numeric
        // argument.
        optionsText.postValue(if (property.minimum == property.maximum) {
            app.resources.getQuantityString(R.plurals.choose_x_options, property.minimum, property.minimum, attributeName)
        } else if (property.minimum == 0) {
            app.resources.getQuantityString(R.plurals.chose_up_to_x_options, property.maximum, property.maximum, attributeName)
        } else {
            app.resources.getString(R.string.choose_x_to_y_options, property.minimum, property.maximum, attributeName)
        })

        quantityText.postValue(app.resources.getString(R.string.x_slash_y, count, property.maximum))

        // Only a positive minimum sets this, whatever the current count is.
        isValid.postValue(property.minimum > 0)

        // A wrong property shows Error even when its minimum is met.
        when {
            optionsProperty.wrong -> status.postValue(PropertyStatus.Error)
            isMinimumAchieved -> status.postValue(PropertyStatus.Success)
            else -> status.postValue(PropertyStatus.Regular)
        }
    }
}
