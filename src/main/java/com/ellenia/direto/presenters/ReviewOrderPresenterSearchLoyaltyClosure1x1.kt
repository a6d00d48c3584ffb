/*
 * When invoked with the fragment, it shows a yes/no dialog asking whether to redeem an available
 * loyalty reward. Each option hands the fragment to its own closure to act on the choice.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowAvailableLoyaltyClosure
import com.ellenia.direto.fragments.ReviewOrderFragmentShowAvailableLoyaltyClosure2
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R

object ReviewOrderPresenterSearchLoyaltyClosure1x1 : (ReviewOrderFragment) -> Unit {
	override fun invoke(fragment: ReviewOrderFragment) {
		// If the fragment has no context, for example when it is detached, no dialog is shown and
		// nothing happens.
		fragment.context?.let {
			DialogBuilder(it)
				.message(
					fragment.getString(
						R.string.progressive_loyalty_program_reward_availability_warning,
						fragment.getString(R.string.wish_to_redeem)
					)
				)
				.positiveOption(R.string.yes, ReviewOrderFragmentShowAvailableLoyaltyClosure(fragment))
				.negativeOption(R.string.no, ReviewOrderFragmentShowAvailableLoyaltyClosure2(fragment))
				.show()
		}
	}
}
