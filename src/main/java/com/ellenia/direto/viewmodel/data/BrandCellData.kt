package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store

// The cells of the brand screen: the brand header, then one cell per store
sealed class BrandCellData {

    class Header(
            val address: String?,
            val addressDefined: Boolean,
            val bannerLink: String?,
            val logo: String?,
            val setting: BrandSetting?
    ) : BrandCellData() {

        // Without an address of the user the list shows all the brand's own stores
        val isOwnStores: Boolean get() = !addressDefined
        val name: String? get() = address
        val headerLogo: String? get() = bannerLink
        val logoUrl: String? get() = logo
        val brandSetting: BrandSetting? get() = setting
    }

    class StoreCell(
            val store: Store,
            val isPosted: Boolean,
            val isStoreNamePreDefinedConfig: Boolean
    ) : BrandCellData() {

        val showStoreName: Boolean get() = isStoreNamePreDefinedConfig

        // Distances are known once the user's address is set
        val showStoreDistance: Boolean get() = isPosted
    }
}
