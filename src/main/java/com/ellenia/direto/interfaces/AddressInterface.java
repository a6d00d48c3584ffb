/*
 * Implemented by address screens that receive the parent they report to.
 */
package com.ellenia.direto.interfaces;

public interface AddressInterface {

    void setAddressParent(AddressParentInterface addressParent);
}
