/*
 * Contract for the screen hosting the address tabs.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;

import java.util.List;

public interface AddressParentInterface extends AddressSecondStepParent {

    /**
     * Redeclaring these as abstract cancels the defaults of AddressSecondStepParent, so each
     * implementer must write them.
     */
    void selectZipCodeTab();

    void onViewShown();

    void onViewHidden();

    void showMessage(String message);

    void returnAddress(Address address, List<Store> storeList);
}
