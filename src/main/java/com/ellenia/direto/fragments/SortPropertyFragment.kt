/*
 * A bottom sheet that shows a property name and three sort choices. A tap passes the chosen sort
 * flag and the name to the parent OptionsFragment and closes the sheet. The caller sets
 * propertyName before the sheet is shown, and the name survives recreation through the saved
 * state.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ellenia.kandoSushi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// Sorts the options of one property by name, by price or back to the menu's order
class SortPropertyFragment : BottomSheetDialogFragment() {

    var propertyName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A name set by the caller wins, and the saved one is read only when the field is null, as
        // after recreation.
        propertyName = propertyName ?: savedInstanceState?.getString(KEY_PROPERTY)
        return inflater.inflate(R.layout.sort_property_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(com.ellenia.direto.R.id.selectSort)?.text = propertyName
        view.findViewById<RadioButton>(com.ellenia.direto.R.id.rbSortDefault)?.setOnClickListener { choose(OptionsFragment.SortFlag.Default) }
        view.findViewById<RadioButton>(com.ellenia.direto.R.id.rbSortName)?.setOnClickListener { choose(OptionsFragment.SortFlag.Name) }
        view.findViewById<RadioButton>(com.ellenia.direto.R.id.rbSortPrice)?.setOnClickListener { choose(OptionsFragment.SortFlag.Price) }
        // The default option is checked every time the view is created, whatever was chosen
        // before.
        view.findViewById<RadioGroup>(com.ellenia.direto.R.id.sortButton)?.check(com.ellenia.direto.R.id.rbSortDefault)
    }

    private fun choose(flag: OptionsFragment.SortFlag) {
        (parentFragment as? OptionsFragment<*, *>)?.applySort(propertyName, flag)
        // When the parent is not an OptionsFragment, the choice is dropped but the sheet still
        // closes, and the state-loss variant lets it close even after state was saved.
        dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PROPERTY, propertyName)
    }

    companion object {
        private const val KEY_PROPERTY = "property_name"
    }
}
