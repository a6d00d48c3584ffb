/*
 * A shared dialog button listener that cancels whichever dialog its button was clicked in.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface

internal object ProfileOptOutOptionsCancel : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
