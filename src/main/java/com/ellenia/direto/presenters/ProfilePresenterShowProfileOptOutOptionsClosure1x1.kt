package com.ellenia.direto.presenters

import android.content.DialogInterface

// Keeps the ticked state of each e-mail option
internal class ProfilePresenterShowProfileOptOutOptionsClosure1x1(private val status: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        status[which] = isChecked
    }
}
