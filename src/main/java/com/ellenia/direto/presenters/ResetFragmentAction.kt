package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** Closes what the screen had open before a new address check */
internal class ResetFragmentAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.dismissCurrentDialog()
    }
}
