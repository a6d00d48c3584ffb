/*
 * Builds AlertDialogs themed with R.style.AlertDialog in one of two modes, chosen at construction.
 * By default the message and button setters fall through to AlertDialog.Builder. With multiOption
 * set, an inflated custom layout holds the message and the two option buttons instead, and the
 * setters fill that layout and store the listeners. create() then wires the stored listeners to
 * the layout's buttons and puts the layout in the dialog, so button and message setters must run
 * before create().
 */
package com.ellenia.direto.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.toPx
import com.ellenia.kandoSushi.R

class DialogBuilder @JvmOverloads constructor(context: Context, private val multiOption: Boolean = false) : AlertDialog.Builder(context, R.style.AlertDialog) {

    /**
     * Only inflated when multiOption is true; otherwise it stays null, and every customView?. call
     * below does nothing.
     */
    private var customView: View? = null

    init {
        if (multiOption) {
            customView = LayoutInflater.from(this.context).inflate(R.layout.dialog_custom_multi_option, null, false)
        }
    }

    override fun create(): AlertDialog {
        val dialog = super.create()
        customView?.let {
            run {
                // Listeners are read when create() runs, so setting a button after create() never
                // reaches these click handlers.
                val listener = positiveListener
                it.findViewById<Button>(com.ellenia.direto.R.id.positive)?.apply {
                    this.setOnClickListener {
                        listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                        // The dialog's own buttons close it by themselves, but these are plain
                        // layout views, so each handler dismisses after running its listener.
                        dialog.dismiss()
                    }
                }
            }
            run {
                val listener = negativeListener
                it.findViewById<TextView>(com.ellenia.direto.R.id.negative)?.apply {
                    this.setOnClickListener {
                        listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                        dialog.dismiss()
                    }
                }
            }
            // Puts the layout in the built dialog only in multiOption mode; in default mode the
            // dialog from super.create() is returned unchanged.
            dialog.setView(it)
        }

        return dialog
    }

    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder {
        // In default mode the standard button is used; the cast holds because
        // AlertDialog.Builder's setters return the builder itself.
        if (!multiOption) {
            return super.setPositiveButton(textId, listener) as DialogBuilder
        }

        // The button is shown, tinted with the app's default colour and given its text; the
        // listener is only stored until create() wires it.
        customView?.findViewById<Button>(com.ellenia.direto.R.id.positive)?.apply {
            this.visibility = View.VISIBLE
        }
        customView?.findViewById<Button>(com.ellenia.direto.R.id.positive)?.apply {
            this.applyColor(AppSettings.default.color)
        }
        customView?.findViewById<Button>(com.ellenia.direto.R.id.positive)?.apply {
            this.setText(textId)
        }
        positiveListener = listener
        return this
    }

    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder {
        if (!multiOption) {
            return super.setNegativeButton(textId, listener) as DialogBuilder
        }
        // Adding a negative option caps the positive button's maximum constrained width at
        // 180.toPx(), so the positive button's width depends on whether this setter is called.
        customView?.findViewById<Button>(com.ellenia.direto.R.id.positive)?.apply {
            val params = this.layoutParams as ConstraintLayout.LayoutParams?
            if (params != null) {
                params.matchConstraintMaxWidth = 180.toPx()
            }
        }

        customView?.findViewById<TextView>(com.ellenia.direto.R.id.negative)?.apply {
            this.visibility = View.VISIBLE
        }
        customView?.findViewById<TextView>(com.ellenia.direto.R.id.negative)?.apply {
            this.applyColor(AppSettings.default.color)
        }

        customView?.findViewById<TextView>(com.ellenia.direto.R.id.negative)?.apply {
            this.setText(textId)
        }
        negativeListener = listener
        return this
    }

    override fun setMessage(message: CharSequence?): DialogBuilder {
        if (!multiOption) {
            return super.setMessage(message) as DialogBuilder
        }

        // In multiOption mode the text goes into the layout's own message view, not the dialog's
        // standard message area.
        customView?.findViewById<TextView>(com.ellenia.direto.R.id.message)?.apply {
            this.text = message
        }
        return this
    }

    override fun setMessage(message: Int): DialogBuilder {
        if (!multiOption) {
            return super.setMessage(message) as DialogBuilder
        }
        customView?.findViewById<TextView>(com.ellenia.direto.R.id.message)?.apply {
            this.setText(message)
        }
        return this
    }

    fun titleResource(textId: Int): DialogBuilder {
        // setTitle is not overridden, so the standard dialog title is used in both modes.
        setTitle(textId)
        return this
    }

    fun messageResource(textId: Int): DialogBuilder = setMessage(textId)

    fun message(message: CharSequence?): DialogBuilder = setMessage(message)

    fun positiveOption(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder = setPositiveButton(textId, listener)

    fun negativeOption(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder = setNegativeButton(textId, listener)

    fun customView(view: View): DialogBuilder {
        setView(view)
        return this
    }

    // One checkbox per entry of checked, each labelled "Yes" (the question is asked above)
    fun multiOption(checked: BooleanArray, listener: DialogInterface.OnMultiChoiceClickListener): DialogBuilder {
        // One label per entry keeps the items array the same length as checked. This goes straight
        // to the builder, not through customView, in either mode.
        val items = Array<CharSequence>(checked.size) { context.getString(R.string.yes) }
        setMultiChoiceItems(items, checked, listener)
        return this
    }

    /**
     * Set by the button setters only in multiOption mode and read only by create(); in default
     * mode they stay null.
     */
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

}
