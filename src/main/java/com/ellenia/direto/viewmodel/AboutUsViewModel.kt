/*
 * Holds an about-us screen's title and its HTML turned into styled text as LiveData, filled once
 * at construction from app resources and the given page data.
 */
package com.ellenia.direto.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.kandoSushi.R

class AboutUsViewModel(private val aboutUs: AboutUsPageData.AboutUs): BaseViewModel() {
    val title: MutableLiveData<String> = MutableLiveData()
    val content: MutableLiveData<CharSequence> = MutableLiveData()

    init {
        title.value = getApp().resources.getString(R.string.about_us)
        val textSpanned = HtmlCompat.fromHtml(aboutUs.html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Unlike the title's direct assignment, postValue delivers the content on the main thread
        // later.
        content.postValue(textSpanned)
    }
}
