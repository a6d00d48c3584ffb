/*
 * Shows a bottom-sheet error dialog whose title, description, accept label, accept action and
 * cancel visibility are set through public properties before show. onCreateDialog copies those
 * values into a freshly inflated layout. The accept button dismisses the dialog after 500 ms and
 * then runs acceptUnit.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.online_error_fragment.view.*

class OnlineErrorFragment : BottomSheetDialogFragment() {

    var title: CharSequence? = null
    var description: CharSequence? = null
    var acceptText: CharSequence? = null
    // The default does nothing, so the accept button then only dismisses the dialog.
    var acceptUnit: () -> Unit = { }
    var showCancelButton: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)


        val contentView = View.inflate(context, R.layout.online_error_fragment, null)

        // The cast requires this dialog to be shown as a child of an OnlineCheckoutFragment; any
        // other parent throws ClassCastException.
        val fragment = parentFragment as OnlineCheckoutFragment

        getDialog()

        with(contentView) {
            // The qualifier is needed because inside with(contentView) the bare name title refers
            // to the synthetic view, not the property.
            title.text = this@OnlineErrorFragment.title
            description.text = this@OnlineErrorFragment.description
            buttonAccept.text = acceptText
            buttonAccept.applyColor(AppSettings.default.color)
            buttonAccept.setOnClickListener {
                // After 500 ms the dialog is dismissed before the callback runs, so a callback
                // that closes the activity acts on an already dismissed sheet.
                Handler().postDelayed({
                    dialog.dismiss()
                    this@OnlineErrorFragment.acceptUnit.invoke()
                }, 500)
            }

            buttonCancel.visibility = if (showCancelButton) View.VISIBLE else View.GONE
            buttonCancel.setTextColor(AppSettings.default.color)
            // The cancel listener receives both the dialog and the parent checkout fragment.
            buttonCancel.setOnClickListener(OnlineErrorFragmentOnCreateDialogClosure2(dialog, fragment))

        }
        dialog.setContentView(contentView)
        return dialog
    }
}
