package com.ellenia.direto.helpers

import com.ellenia.direto.utils.AppSettings

object ColorHelper {

    // The color of the current brand or store
    @JvmStatic
    fun getDefaultColor(): Int = AppSettings.default.color
}
