/*
 * Lets address screens forward tab, visibility and result calls to the address parent. Each
 * default asks findAddressParent, which returns this object if it is the parent and otherwise the
 * first AddressParentInterface among the fragment's siblings. The call is dropped when no parent
 * is found, and showMessage has no default.
 */
package com.ellenia.direto.interfaces;

import androidx.fragment.app.Fragment;

import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Store;

import java.util.List;

public interface AddressSecondStepParent {

    // The address tabs live beside the AddressParentInterface fragment in the same fragment manager
    default AddressParentInterface findAddressParent() {
        // A parent makes these methods abstract again, so its own versions run and the defaults
        // never call themselves.
        if (this instanceof AddressParentInterface) {
            return (AddressParentInterface) this;
        }
        // getParentFragmentManager throws on a fragment that isn't added, hence the check;
        // non-fragments fall through to null.
        if (this instanceof Fragment && ((Fragment) this).isAdded()) {
            for (Fragment fragment : ((Fragment) this).getParentFragmentManager().getFragments()) {
                if (fragment instanceof AddressParentInterface) {
                    return (AddressParentInterface) fragment;
                }
            }
        }
        return null;
    }

    default void selectZipCodeTab() {
        AddressParentInterface parent = findAddressParent();
        if (parent != null) {
            parent.selectZipCodeTab();
        }
    }

    default void onViewShown() {
        AddressParentInterface parent = findAddressParent();
        if (parent != null) {
            parent.onViewShown();
        }
    }

    default void onViewHidden() {
        AddressParentInterface parent = findAddressParent();
        if (parent != null) {
            parent.onViewHidden();
        }
    }

    void showMessage(String message);

    default void returnAddress(Address address, List<Store> stores) {
        AddressParentInterface parent = findAddressParent();
        if (parent != null) {
            parent.returnAddress(address, stores);
        }
    }
}
