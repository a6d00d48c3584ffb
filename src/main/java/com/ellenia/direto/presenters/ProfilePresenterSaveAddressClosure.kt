/*
 * Subscriber for the result of saving an address. On a successful response that carries data, it
 * copies the server's id onto the address and updates that address in the presenter's repository
 * for its store. Otherwise it updates the address held in ref instead. Errors and completion reach
 * the view only through the presenter's whenViewIsAttached.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddAddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.OnNextSubscriber
import java.util.concurrent.atomic.AtomicReference

/**
 * Save Address Subscriber
 *
 * @property presenter Presenter Reference
 * @property address Address Reference
 * @property ref Address Object Reference
 */
class ProfilePresenterSaveAddressClosure internal constructor(
    internal val presenter: ProfilePresenter,
    internal val address: Address,
    internal val ref: AtomicReference<Address?>
) : OnNextSubscriber<Any?>() {

    override fun onNext(o: Any?) {
        if ((o as AddAddressResponse).status == BaseResponseOld.Status.Success.rawValue && o.data != null) {
            // Take over the value the server assigned to the saved address
            address.id = o.data?.id

            presenter.addressRepository.updateAddress(
                address, presenter.storeId, ProfilePresenterSaveAddressOnNextClosure1x1(this)
            )
        } else {
            // When ref holds null, this falls back to the address passed to the constructor.
            presenter.addressRepository.updateAddress(
                ref.get() ?: address, presenter.storeId, ProfilePresenterSaveAddressOnNextClosure1x2(this)
            )
        }
    }

    override fun onError(e: Throwable?) =
        presenter.whenViewIsAttached(ProfilePresenterSaveAddressOnErrorClosure1x1(this, e))

    override fun onCompleted() =
        presenter.whenViewIsAttached(SaveAddressOnCompleted)
}
