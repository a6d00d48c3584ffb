/*
 * Presents the menu search screen. Picking a result opens either the pizza builder or the item
 * options screen from the fragment, with the bottom_up and hold animations.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.StoreRepository

class SearchMenuPresenter : SimplePresenter<SearchMenuFragment>() {

    /**
     * Created the first time it is accessed.
     */
    val storeRepository by lazy { StoreRepository() }

    // Opens the item (or the pizza builder); its result (50) closes the search
    fun onItemSelected(item: Item) {
        withView { fragment ->
            val context = fragment.context ?: return@withView
            // Any non-null pizzaSetting routes the item to the pizza builder.
            val intent = if (item.pizzaSetting != null) {
                IntentsFactory.createPizzaItemsIntent(context, item)
            } else {
                IntentsFactory.createItemOptionsIntent(context, item)
            }
            // Started from the fragment, so the result comes back to the fragment's own result
            // handler.
            fragment.startActivityForResult(intent, 50)
            fragment.activity?.overridePendingTransition(com.ellenia.kandoSushi.R.anim.bottom_up, com.ellenia.kandoSushi.R.anim.hold)
        }
    }
}
