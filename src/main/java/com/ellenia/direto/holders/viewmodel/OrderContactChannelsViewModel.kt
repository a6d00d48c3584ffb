/*
 * Turns an order's contact channels into LiveData flags and strings for a data-bound card, once,
 * at construction. Only the first channel of each type is used. WhatsApp, phone and e-mail each
 * give a contact string and a visibility flag, and notes give the message.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

class OrderContactChannelsViewModel(contacts: OrderData.OrderContactChannels) : BaseViewModel() {

    @JvmField
    val message = MutableLiveData<String>()
    @JvmField
    val loadingVisible = MutableLiveData<Boolean>()
    @JvmField
    val contentVisible = MutableLiveData<Boolean>()
    @JvmField
    val mailVisible = MutableLiveData<Boolean>()
    @JvmField
    val phoneVisible = MutableLiveData<Boolean>()
    @JvmField
    val whatsappVisible = MutableLiveData<Boolean>()
    @JvmField
    val isVisible = MutableLiveData<Boolean>()
    @JvmField
    var mailContact: String = ""
    @JvmField
    var phoneContact: String = ""
    @JvmField
    var whatsappContact: String = ""

    init {
        // A null list counts as empty, and later channels of a repeated type are ignored.
        val channels = contacts.channels ?: emptyList()
        val whatsApp = channels.firstOrNull { it.getType() == ContactChannel.ContactType.WhatsApp }
        val phone = channels.firstOrNull { it.getType() == ContactChannel.ContactType.Phone }
        val email = channels.firstOrNull { it.getType() == ContactChannel.ContactType.Email }
        val notes = channels.firstOrNull { it.getType() == ContactChannel.ContactType.Notes }

        // A missing channel yields an empty string, never null.
        whatsappContact = whatsApp?.value ?: ""
        phoneContact = phone?.value ?: ""
        mailContact = email?.value ?: ""

        message.value = notes?.value
        whatsappVisible.value = whatsApp != null
        phoneVisible.value = phone != null
        mailVisible.value = email != null
        loadingVisible.value = contacts.isLoading
        // While loading with no channels, the card and spinner show and the content is hidden.
        // Once loaded with no channels, the card is hidden. Once loaded with only notes, the
        // content shows just the message.
        contentVisible.value = !contacts.isLoading && channels.isNotEmpty()
        isVisible.value = contacts.isLoading || channels.isNotEmpty()
    }
}
