/*
 * Backs the profile screen's list with one flat, ordered list of ProfileItems, each tagged with a
 * Sections value that is also its view type. The rows are built in blocks: a title with four user
 * info rows, then addresses (title, one row per address, then a row with no address), then cards
 * under their own title, then the option rows. Each reload method finds its insert point by
 * scanning for the last row of the blocks that come before it, so user info is expected to be
 * filled before addresses, cards and options. Every change to the list is followed by a
 * notification passed through notifyItem.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.holders.AddressesViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ProfileMoreViewHolder
import com.ellenia.direto.holders.ProfileSectionHeaderViewHolder
import com.ellenia.direto.holders.UserCardsViewHolder
import com.ellenia.direto.holders.profile.UserInfoViewHolder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R

class ProfileAdapter(
    private val fragment: ProfileFragment,
    private var recyclerView: RecyclerView)
    : DeliveryAdapter() {

    /**
     * Each value is the view type returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    enum class Sections (val value: Int) {
        SECTION_TITLE(0),
        INFO(1),
        ADDRESSES(2),
        CREDITCARDS(3),
        MORE(4)
    }

    enum class UserInfoTypes {
        NAME,
        DOCUMENT,
        PHONE,
        EMAIL
    }

    /**
     * value is rewritten in place by reloadUserInfo. Only the DOCUMENT row computes hasError; the
     * other three keep the default of true.
     */
    class UserInfoValues(
        val type: UserInfoTypes,
        var value: String?,
        val callback: (UserInfoValues) -> Unit,
        val hasError: Boolean = true)

    /**
     * A row whose address is null is placed after the listed addresses; selectAddress inserts new
     * addresses in front of it. selected is changed in place by selectAddress.
     */
    class ProfileAddress(
        val address: Address?,
        val onSelect: ((Address) -> Unit)?,
        val onClick: (() -> Unit)?,
        var selected: Boolean = false)

    class ProfileCard(
        val card: Card?,
        val onSelect: ((Card) -> Unit)?)

    class ProfileItems(
        val section: Sections,
        var color: Int? = null,
        val title: String? = null,
        val userInfo: UserInfoValues? = null,
        val addressInfo: ProfileAddress? = null,
        val cardInfo: ProfileCard? = null,
        val action: (() -> Unit)? = null) {
            /**
             * Declared in the body, so it is not a constructor argument; only addErrorUserInfo
             * sets it.
             */
            var error: String? = null
        }

    /**
     * Positions in this list are the adapter positions, so every index passed to a notify call
     * must match its state at that step.
     */
    private val items = ArrayList<ProfileItems>()

    /**
     * i is a view type from getItemViewType. Any value outside Sections falls back to the user
     * info layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when {
            i == Sections.SECTION_TITLE.value ->
                ProfileSectionHeaderViewHolder(LayoutInflater.from(group.context).inflate(R.layout.profile_section_header, group, false))

            i == Sections.INFO.value ->
                UserInfoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_user_info, group, false))

            i == Sections.ADDRESSES.value ->
                AddressesViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_addresses, group, false))

            i == Sections.CREDITCARDS.value ->
                UserCardsViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_user_card, group, false))

            i == Sections.MORE.value ->
                ProfileMoreViewHolder(LayoutInflater.from(group.context).inflate(R.layout.profile_options, group, false))

            else ->
                UserInfoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_user_info, group, false))
        }
    }

    /**
     * Each holder receives the whole ProfileItems row; which field it reads depends on its
     * section.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as BaseViewHolder<ProfileItems>).bind(items[i])
    }

    override fun getRecyclerView(): RecyclerView = recyclerView

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(i: Int): Int {
        val item = items[i]
        return item.section.value
    }

    /**
     * On the first call it builds the block. On later calls it only rewrites the values of the
     * existing INFO rows and notifies each one. hasError is not computed again on that path.
     */
    fun reloadUserInfo(user: User?, onSave: (UserInfoValues) -> Unit) {
        var needsInsert = true
        items.forEachIndexed { index, item ->
            if (item.section == Sections.INFO) {
                val info = item.userInfo
                when (info?.type) {
                    UserInfoTypes.PHONE -> {
                        info.value = user?.phone
                    }
                    UserInfoTypes.DOCUMENT -> {
                        info.value = user?.document
                    }
                    UserInfoTypes.EMAIL -> {
                        info.value = user?.email
                    }
                    UserInfoTypes.NAME -> {
                        info.value = user?.fullName()
                    }
                    null -> {}
                }
                notifyItem {
                    notifyItemChanged(index)
                }
                needsInsert = false
            }
        }
        if (needsInsert) {
            val array = arrayListOf<UserInfoValues>()
            array.add(UserInfoValues(UserInfoTypes.NAME, user?.fullName(), onSave))
            // A null document is checked as an empty string, and the row is flagged when
            // validation fails.
            array.add(UserInfoValues(UserInfoTypes.DOCUMENT, user?.document, onSave, !ValidationUtil.isValidDocument(user?.document ?: "")))
            array.add(UserInfoValues(UserInfoTypes.PHONE, user?.phone, onSave))
            array.add(UserInfoValues(UserInfoTypes.EMAIL, user?.email, onSave))
            // Adding each row at index 0 in reverse order leaves NAME, DOCUMENT, PHONE, EMAIL in
            // that order. The title is added at 0 last, so it sits above them.
            array.reversed().forEach {
                items.add(0, ProfileItems(Sections.INFO, userInfo = it))
                notifyItem { notifyItemInserted(0) }
            }
            items.add(0, ProfileItems(Sections.SECTION_TITLE, title = fragment.getString(R.string.user_info_section_title)))
            notifyItem { notifyItemInserted(0) }
        }
    }

    fun notifyUserInfoChanged() {
        notifyItem {
            // Covers positions 1 to 4: the four info rows just under the title at 0. This only
            // holds while the user info block is first in the list.
            notifyItemRangeChanged(1, UserInfoTypes.values().size)
        }
    }

    /**
     * Marks the INFO row whose type matches. If more than one matches, the last one is notified.
     * If none matches, index stays 0, so the row at position 0 is notified.
     */
    fun addErrorUserInfo(values: UserInfoValues, error: String) {
        var index = 0
        items.forEachIndexed { i, item ->
            if (item.section == Sections.INFO) {
                val info = item.userInfo
                if (info?.type == values.type) {
                    item.error = error
                    index = i
                }
            }
        }
        notifyItem {
            notifyItemChanged(index)
        }
    }

    /**
     * Addresses go right after the last INFO row, or at 0 when there is none. Nothing happens if
     * any ADDRESSES row already exists. With a null list, only the row with no address is added,
     * with no title.
     */
    fun reloadAddress(list: List<Address>?, onSelect: (Address) -> Unit, onClick: () -> Unit) {
        var index = -1
        var needsInsert = true

        items.forEachIndexed { i, item ->
            if (item.section == Sections.INFO) {
                index = i
            }
            if (item.section == Sections.ADDRESSES) {
                needsInsert = false
            }
        }

        if (needsInsert) {
            index += 1
            items.add(index, ProfileItems(Sections.ADDRESSES, addressInfo = ProfileAddress(null, onSelect, onClick)))
            notifyItem {
                notifyItemInserted(index)
            }
            // Each insert goes to the same index, which pushes earlier rows down. Example: info
            // ends at 4, so the empty row goes to 5. Addresses A and B are added as B then A at 5,
            // and the title goes at 5, giving title 5, A 6, B 7, empty row 8.
            list?.let { addresses ->
                addresses.reversed().forEach {
                    items.add(index, ProfileItems(Sections.ADDRESSES, addressInfo = ProfileAddress(it, onSelect, onClick)))
                    notifyItem {
                        notifyItemInserted(index)
                    }
                }
                items.add(index, ProfileItems(Sections.SECTION_TITLE, title = fragment.getString(R.string.addresses_section_title)))
                notifyItem {
                    notifyItemInserted(index)
                }
            }
        }
    }

    /**
     * Clears every selected address row. It then selects the first row equal to address; if it
     * reaches the row with no address first, it inserts address there as a new selected row,
     * unless isUnlisted() is true.
     */
    fun selectAddress(address: Address, onSelect: (Address) -> Unit, onClick: () -> Unit) {
        var searching = true
        var index = -1
        var i = 0
        items.forEach { item ->
            if (item.section == Sections.ADDRESSES) {
                val info = item.addressInfo
                // The check that clears comes before the search. A row that was already selected
                // and matches is cleared and then selected again, with two notifications.
                if (info?.selected == true) {
                    info.selected = false
                    // A copy of i is taken so the lambda keeps this row's position even if it runs
                    // after i has moved on.
                    val position = i
                    notifyItem {
                        notifyItemChanged(position)
                    }
                }
                if (searching) {
                    val current = item.addressInfo
                    if (current?.address != null && current.address == address) {
                        current.selected = true
                        val position = i
                        notifyItem {
                            notifyItemChanged(position)
                        }
                        searching = false
                    } else if (current?.address == null) {
                        // The row without an address marks where a new selected address is inserted
                        index = i
                        searching = false
                    }
                }
            }
            i++
        }
        if (index >= 0) {
            if (address.isUnlisted()) return

            val newAddress = ProfileAddress(address, onSelect, onClick, true)
            items.add(index, ProfileItems(Sections.ADDRESSES, addressInfo = newAddress))
            notifyItem {
                notifyItemInserted(index)
            }
        }
    }

    /**
     * The scan stops at the first card row. By then index holds the last INFO or ADDRESSES row,
     * and the old card title sits at index + 1.
     */
    fun reloadCards(list: List<Card>, onSelect: (Card) -> Unit) {
        var index = -1
        var i = 0
        var foundCard = false
        for (item in items) {
            if (item.section == Sections.INFO || item.section == Sections.ADDRESSES) {
                index = i
            }
            if (item.section == Sections.CREDITCARDS) {
                foundCard = true
                break
            }
            i++
        }
        // All card rows are dropped and rebuilt; the old card title is kept. Example: empty
        // address row at 7, title at 8, cards at 9 and 10. index becomes 9, and new cards are
        // inserted from 9 under the kept title.
        items.removeAll { it.section == Sections.CREDITCARDS }
        // Right after the last info or address row, past the kept section title when cards were shown
        index += if (foundCard) 2 else 1
        if (list.isEmpty()) {
            // With no cards left, the kept title at index - 1 is removed too.
            if (foundCard && items[index - 1].section == Sections.SECTION_TITLE) {
                items.removeAt(index - 1)
            }
        } else {
            list.reversed().forEach {
                items.add(index, ProfileItems(Sections.CREDITCARDS, cardInfo = ProfileCard(it, onSelect)))
            }
            if (!foundCard) {
                val cards = fragment.getString(R.string.cards)
                items.add(index, ProfileItems(Sections.SECTION_TITLE, title = cards))
            }
        }
        notifyItem {
            // The list changes in several places at once here, so a full refresh is sent instead
            // of per-row notifications.
            notifyDataSetChanged()
        }
    }

    fun reloadOtherOptions() {
        var index = -1
        var foundOptions = false
        // The scan ignores rows after MORE; the label return only skips to the next row. index
        // ends on the last INFO, ADDRESSES or CREDITCARDS row.
        items.forEachIndexed { i, item ->
            if (item.section == Sections.INFO || item.section == Sections.ADDRESSES || item.section == Sections.CREDITCARDS) {
                index = i
            }
            if (item.section == Sections.MORE) {
                foundOptions = true
                return@forEachIndexed
            }
        }
        if (!foundOptions) {
            // Four rows go to the same index in reverse, so they end up as change password,
            // promotional emails, logout, then delete account in red.
            index++
            val deleteTintColor = fragment.resources.getColor(R.color.red)
            val deleteTitle = fragment.getString(R.string.delete_account).capitalize()
            items.add(index, ProfileItems(Sections.MORE, color = deleteTintColor, title = deleteTitle, action = fragment.showDeleteAccountWarning))
            notifyItem {
                notifyItemInserted(index)
            }
            val logoutTitle = fragment.getString(R.string.logout).capitalize()
            items.add(index, ProfileItems(Sections.MORE, title = logoutTitle, action = fragment.logout))
            notifyItem {
                notifyItemInserted(index)
            }
            val onChangeOptOutsTitle = fragment.getString(R.string.promotional_emails).capitalize()
            items.add(index, ProfileItems(Sections.MORE, title = onChangeOptOutsTitle, action = fragment.changeOptouts))
            notifyItem {
                notifyItemInserted(index)
            }
            val onChangePasswordTitle = fragment.getString(R.string.change_password).capitalize()
            items.add(index, ProfileItems(Sections.MORE, title = onChangePasswordTitle, action = fragment.changePassword))
            notifyItem {
                notifyItemInserted(index)
            }
        }
    }

    /**
     * The plain return exits refreshAddress after the first match, because forEach is inline. The
     * row with no address never matches.
     */
    fun refreshAddress(address: Address) {
        var i = 0
        items.forEach { item ->
            if (item.section == Sections.ADDRESSES) {
                if (item.addressInfo?.address == address) {
                    notifyItem {
                        notifyItemChanged(i)
                    }
                    return
                }
            }
            i++
        }
    }

    fun removeAddress(address: Address) {
        var index = -1
        items.forEachIndexed { i, item ->
            if (index < 0 && item.section == Sections.ADDRESSES) {
                if (item.addressInfo?.address == address) {
                    index = i
                }
            }
        }
        if (index >= 0) {
            notifyItem { notifyItemRemoved(index) }
            items.removeAt(index)
        }
    }

    fun removeCard(card: Card) {
        var index = -1
        items.forEachIndexed { i, item ->
            if (index < 0 && item.section == Sections.CREDITCARDS) {
                if (item.cardInfo?.card == card) {
                    index = i
                }
            }
        }
        if (index >= 0) {
            notifyItem { notifyItemRemoved(index) }
            items.removeAt(index)
            // When the removed card was the last one, it must have sat just under the cards title,
            // so that title at index - 1 is removed too. Example: title at 8, only card at 9, so 9
            // is removed and then 8.
            if (items.count { it.section == Sections.CREDITCARDS } == 0) {
                notifyItem { notifyItemRemoved(index - 1) }
                items.removeAt(index - 1)
            }
        }
    }

}
