/*
 * Shows one message's title and subtitle; close records in preferences that the message was
 * dismissed and empties the view.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.UserMessage

// A message to the user at the top of the menu; closing it dismisses it for good
class UserMessageViewModel : BaseViewModel() {

    var userMessage: UserMessage? = null

    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val subtitle = MutableLiveData<String>()

    /**
     * These are the same objects as title and subtitle.
     */
    val titleLiveData: MutableLiveData<String> get() = title
    val subtitleLiveData: MutableLiveData<String> get() = subtitle

    val dismissed = MutableLiveData<Boolean>()

    fun close() {
        // With no message set, close does nothing.
        val message = userMessage ?: return
        AppPreferences.instance.putBoolean(dismissedKey(message.id), true)
        title.value = null
        subtitle.value = null
        dismissed.value = true
    }

    companion object {
        /**
         * The key holds the message id: id 42 gives "dismissed_user_message_42".
         */
        fun dismissedKey(id: Long) = "dismissed_user_message_$id"
    }
}
