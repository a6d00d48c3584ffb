/*
 * A callback that reports a selected Item to its implementer.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.model.entity.Item;

public interface ItemFragmentInterface {

    void onItemSelected(Item item);
}
