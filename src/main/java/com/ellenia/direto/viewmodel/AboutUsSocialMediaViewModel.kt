/*
 * Gives the social media page its title and three URLs, with a visibility flag per network that is
 * true only for a non-empty URL. Null URLs become empty strings, so the view binds plain text.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.kandoSushi.R

class AboutUsSocialMediaViewModel(socialMedia: AboutUsPageData.SocialMedia) : BaseViewModel() {
    val facebookUrl: String = socialMedia.facebook ?: ""
    val instagramUrl: String = socialMedia.instagram ?: ""
    val twitterUrl: String = socialMedia.twitter ?: ""

    val title = MutableLiveData<String>()
    val isFacebookVisible = MutableLiveData<Boolean>()
    val isInstagramVisible = MutableLiveData<Boolean>()
    val isTwitterVisible = MutableLiveData<Boolean>()

    init {
        // Read from resources once, at construction.
        title.value = getApp().resources.getString(R.string.social_media)
        isFacebookVisible.value = facebookUrl.isNotEmpty()
        isInstagramVisible.value = instagramUrl.isNotEmpty()
        isTwitterVisible.value = twitterUrl.isNotEmpty()
    }
}
