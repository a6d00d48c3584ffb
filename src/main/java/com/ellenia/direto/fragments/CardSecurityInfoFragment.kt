/*
 * Shows a bottom sheet built from the card_security_info_fragment layout, tints its icons with
 * fixed color resources and its button text with the app's configured color, and closes the sheet
 * when that button is tapped.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.card_security_info_fragment.view.*

class CardSecurityInfoFragment: BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The view is inflated with no parent and then given to the dialog, so the dialog owns it.
        val rootView = View.inflate(context, R.layout.card_security_info_fragment, null)
        dialog.setContentView(rootView)
        // If the fragment has no context, all tinting is skipped and the layout's own colors
        // remain, but the button still dismisses.
        context?.let {
            rootView.lockIcon.applyColor(ContextCompat.getColor(it, R.color.dark_gray))
            rootView.circle.applyColor(ContextCompat.getColor(it, R.color.shimmer_color))
            rootView.check.applyColor(ContextCompat.getColor(it, R.color.jadeGreen))
            // This uses the color stored in AppSettings, not a color resource.
            rootView.okGotIt.setTextColor(AppSettings.default.color)
        }
        rootView.okGotIt.setOnClickListener { dialog.dismiss() }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
