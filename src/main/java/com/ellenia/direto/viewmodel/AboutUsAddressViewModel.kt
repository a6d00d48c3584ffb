/*
 * Binds one address page of the about-us list: the title and address lines are copied once into
 * live values at construction, and the coordinates stay plain strings for the map link.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData

class AboutUsAddressViewModel(data: AboutUsPageData.Address) : BaseViewModel() {
    @JvmField
    val visibility = MutableLiveData<Boolean>()
    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val address = MutableLiveData<String>()
    @JvmField
    val addressLine2 = MutableLiveData<String>()
    /**
     * Kept exactly as received; an empty latitude or longitude hides the map link.
     */
    @JvmField
    val latitude: String = data.latitude
    @JvmField
    val longitude: String = data.longitude

    init {
        title.value = data.title
        address.value = data.address
        addressLine2.value = data.addressLine2
        // The map link only shows when the store has a position
        visibility.value = latitude.isNotEmpty() && longitude.isNotEmpty()
    }
}
