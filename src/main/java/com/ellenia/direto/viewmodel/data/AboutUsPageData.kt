/*
 * Holds the data of the about-us page, one subclass per kind of section, so a when over the sealed
 * type covers each kind.
 */
package com.ellenia.direto.viewmodel.data

// The sections of the "about us" page
sealed class AboutUsPageData {

    class AboutUs(val html: String) : AboutUsPageData()

    /**
     * Latitude and longitude are required strings, while the texts may be null.
     */
    class Address(
            val title: String?,
            val address: String?,
            val addressLine2: String?,
            val latitude: String,
            val longitude: String
    ) : AboutUsPageData()

    class SocialMedia(
            val facebook: String?,
            val instagram: String?,
            val twitter: String?
    ) : AboutUsPageData()

    class TermsOfUse(val url: String) : AboutUsPageData()
}
