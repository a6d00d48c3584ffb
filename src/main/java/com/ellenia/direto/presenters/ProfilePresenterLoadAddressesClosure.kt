/*
 * Receives a user-addresses response and stores its address list on the presenter. On success it
 * observes the repository's addresses for the presenter's store id, with the presenter as
 * lifecycle owner; errors and completion go through whenViewIsAttached.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.LifecycleOwner
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.UserAddressesResponse
import com.ellenia.direto.utils.OnNextSubscriber

class ProfilePresenterLoadAddressesClosure(internal val presenter: ProfilePresenter): OnNextSubscriber<Any?>() {

    override fun onNext(o: Any?) {
        val response = o as UserAddressesResponse
        // A missing data or address list becomes an empty list, so presenter.addresses is replaced
        // on every response, failed ones included.
        val addresses = response.data?.addresses ?: ArrayList<Address>()
        presenter.addresses = addresses.toMutableList()
        if(response.statusType == BaseResponseOld.Status.Success) {
            presenter.addressRepository.getAddresses(presenter.storeId).observe(presenter as LifecycleOwner, ProfilePresenterLoadAddressesOnNextClosure1x1(this, response))
        }
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached(ProfilePresenterLoadAddressesOnErrorClosure1x1(this, e))
    }

    override fun onCompleted() {
        presenter.whenViewIsAttached(LoadAddressesCompleted)
    }
}
