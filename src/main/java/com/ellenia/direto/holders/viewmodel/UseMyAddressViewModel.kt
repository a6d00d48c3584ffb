/*
 * Turns a brand header cell's data into observable display state, all set once in init: logo,
 * name, a title and color scheme chosen by whether the stores are the brand's own, and logo and
 * background visibility.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.kandoSushi.R

class UseMyAddressViewModel(
    data: BrandCellData.Header,
    val brandViewModel: BrandViewModel
) : BaseViewModel() {
    data class LayoutInfo(
        val logo: String?,
        val background: String?,
        val color: Int?,
        val isSquare: Boolean
    )

    val logo = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val secondaryColor = MutableLiveData<Int>()
    val primaryColor = MutableLiveData<Int>()
    val textColor = MutableLiveData<Int>()
    val logoVisible = MutableLiveData<Boolean>()
    val backgroundVisible = MutableLiveData<Boolean>()
    val layoutInfo = MutableLiveData<LayoutInfo>()

    init {
        val isOwnStores = data.isOwnStores
        logo.value = data.headerLogo

        val brandSetting = data.brandSetting
        /**
         * From here on, logo names this local logoUrl, not the LiveData field set above.
         */
        val logo = data.logoUrl
        val showLogo = brandSetting?.showLogo ?: true
        val type = brandSetting?.background
        var color: Int? = null
        /**
         * A stored color of 0 counts as no color, so color stays null.
         */
        data.brandSetting?.color?.let {
            if (it != 0) {
                color = it
            }
        }

        /**
         * A null, empty or placeholder logo URL hides both logo and background and leaves
         * layoutInfo unset.
         */
        if (logo.isNullOrEmpty() || logo.contains("placeholder_logo.png")) {
            logoVisible.value = false
            backgroundVisible.value = false
        } else {
            logoVisible.value = showLogo
            backgroundVisible.value = true
            // showLogo is passed as the isSquare flag.
            layoutInfo.value = LayoutInfo(logo, type, color, showLogo)
        }

        name.value = data.name
        title.value = app.getString(if (isOwnStores) R.string.select_one_of_ours_stores else R.string.all_stores)
        /**
         * The colors swap by case: own stores get a white primary and the default color as
         * secondary, other stores the reverse, and the text is dark gray or white to match.
         */
        primaryColor.value = if (isOwnStores) ContextCompat.getColor(app, R.color.white) else AppSettings.default.color
        secondaryColor.value = if (isOwnStores) AppSettings.default.color else ContextCompat.getColor(app, R.color.white)
        textColor.value = ContextCompat.getColor(app, if (isOwnStores) R.color.dark_gray else R.color.white)
    }

}
