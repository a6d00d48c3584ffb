/*
 * Shows a dialog asking whether promotional emails may be sent, with one option preset from the
 * response's emailActive flag. The same one-element array goes to both the multi-option handler
 * and the OK handler. Cancel uses ProfileOptOutOptionsCancel.
 */
package com.ellenia.direto.presenters

import android.util.TypedValue
import android.widget.TextView
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

/**
 * Options Action: Displays a dialog with available user options,
 * also provides some user interaction for enable/disable options
 */
internal class ProfilePresenterShowProfileOptOutOptionsClosure(
    internal val presenter: ProfilePresenter,
    internal val response: UserOptoutsResponse
) : (ProfileFragment) -> Unit {

    override fun invoke(fragment: ProfileFragment) {
        // Nothing is shown when the fragment has no activity.
        val activity = fragment.activity ?: return
        // The option starts as false when the data or the flag is null.
        val array = booleanArrayOf(response.data?.emailActive ?: false)
        val view = TextView(activity).apply {
            this.text = fragment.getString(R.string.can_we_send_you_promotional_emails)
            // The padding is built from the one_dp dimension: 24 dp on the left, top and right,
            // and 8 dp at the bottom. For example, at 3 px per dp that is 72 px and 24 px.
            val padding = fragment.resources.getDimensionPixelSize(R.dimen.one_dp) * 24
            val paddingHeader = fragment.resources.getDimensionPixelSize(R.dimen.one_dp) * 8
            this.setPadding(padding, padding, padding, paddingHeader)
            setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
        }

        DialogBuilder(activity)
            .customView(view)
            .multiOption(array, ProfilePresenterShowProfileOptOutOptionsClosure1x1(array))
            .positiveOption( R.string.ok,ProfilePresenterShowProfileOptOutOptionsClosure1x2(this, array))
            .negativeOption(R.string.cancel, ProfileOptOutOptionsCancel)
            .create()
            .show()
    }
}
