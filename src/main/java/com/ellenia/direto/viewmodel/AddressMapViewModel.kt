/*
 * Restores an Address from the activity's saved bundle, turns its coordinates into the map
 * position, and hands that Address back as the activity result on save. If the map was touched,
 * saving finishes with RESULT_OK at once; otherwise a warning dialog must be confirmed first.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import com.google.android.gms.maps.model.LatLng

class AddressMapViewModel : BaseViewModel() {
    val visibility = MutableLiveData<Int>()
    val mapPosition = MutableLiveData<LatLng>()
    /**
     * Read from the bundle key "address" and returned under the same extra key, so both sides must
     * agree on it.
     */
    var address: Address? = null
    /**
     * While false, saving asks for confirmation before finishing.
     */
    var mapTouched: Boolean = false

    init {
        visibility.value = View.GONE
    }

    /**
     * With a null savedInstanceState, address stays null and the map position becomes LatLng(0.0,
     * 0.0).
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        address = savedInstanceState?.getParcelable("address")
        // Falls back to the alternative coordinate fields, then to 0.0
        mapPosition.value = LatLng(address?.latitude?.toDouble() ?: address?.lat?.toDouble() ?: 0.0,
                address?.longitude?.toDouble() ?: address?.lng?.toDouble() ?: 0.0)
    }

    /**
     * Does nothing when the activity is null or not a FragmentActivity.
     */
    private fun finishWithResult(activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("address", address)
            })
            activity.finish()
        }
    }

    val saveClickListener = View.OnClickListener { view ->
        saveAddress(view)
    }

    private fun saveAddress(view: View) {
        if (mapTouched) {
            finishWithResult(view.findActivity())
        } else {
            // If no activity is found, no dialog appears and the click is ignored.
            view.findActivity()?.run {
                DialogBuilder(this).titleResource(R.string.warning).messageResource(R.string.you_havent_touched_the_map)
                        .positiveOption(R.string.confirm_position_yes, DialogInterface.OnClickListener { _, _ ->
                            finishWithResult(view.findActivity())
                        })
                        .negativeOption(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .show()
            }
        }
    }

    companion object
}
