/*
 * Stateless shared listener that only cancels the dialog it was clicked in.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface

internal object RemoveAddressCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
