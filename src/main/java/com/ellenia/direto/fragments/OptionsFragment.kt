/*
 * Drives an item-options screen that subclasses supply with a concrete view model and binding.
 * View model LiveData flows into the shared OptionsAdapter, the action button label, and the
 * amount controls. Button clicks go back to the view model to add the item or change the amount.
 * Sort choices are remembered per property name in sortFlags: an entry is seeded when the sort
 * dialog opens and overwritten by applySort. Error and sort dialogs are shown as children of this
 * fragment.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OptionsAdapter
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.showKeyboard
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * The layout must contain actionButton, addButton, removeButton and amountText, because each
 * findViewById result here is used without a null check.
 */
abstract class OptionsFragment<T: OptionsViewModel, U: ViewDataBinding>: BaseFragment<T, U>() {

    /**
     * Built on first access, so viewModel is only read when the adapter is first needed rather
     * than at construction.
     */
    protected val adapter by lazy { OptionsAdapter(viewModel) }
    enum class SortFlag { Default, Name, Price }
    /**
     * Maps a property name to its last chosen sort order. showSortPropertyDialog seeds a missing
     * name with Default, and applySort overwrites it.
     */
    protected val sortFlags = mutableMapOf<String, SortFlag>()
    /**
     * Keeps the last error dialog so that a new error arriving while it is still attached is
     * ignored.
     */
    private var errorDialog: ItemErrorDialogFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun observeViewModel() {
        // Each observer uses this fragment as its lifecycle owner, so updates stop when the
        // fragment's lifecycle does.
        viewModel.optionsData.observe(this, Observer {
            updateOptions(it)
        })

        viewModel.updatedIndexes.observe(this, Observer {
            updateSelection(it)
        })

        viewModel.quantity.observe(this, Observer {
            onQuantityChanged(it)
        })

        viewModel.amount.observe(this, Observer {
            updateAmount(it)
        })

        viewModel.price.observe(this, Observer {
            onPriceChanged(it)
        })

        viewModel.sortProperty.observe(this, Observer {
            showSortPropertyDialog(it)
        })

        viewModel.itemError.observe(this, Observer {
            showItemErrorDialog(it)
        })
    }

    protected fun showKeyboard() {
        activity.showKeyboard()
    }

    override fun initViews() {
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
        binding.root.findViewById<Button>(R.id.actionButton).let {
            // Starts the label at a formatted 0.0 until the price LiveData emits.
            it.text = getString(com.ellenia.kandoSushi.R.string.add_dot_x, 0.0.formatCurrency())

            binding.root.findViewById<Button>(R.id.actionButton).setOnClickListener {
                activity?.hideKeyboard()
                viewModel.addItem()
            }
            
            binding.root.findViewById<ImageButton>(R.id.addButton).setOnClickListener {
                viewModel.increaseAmount()
            }
            
            binding.root.findViewById<ImageButton>(R.id.removeButton).setOnClickListener {
                viewModel.decreaseAmount()
            }
        }
    }

    protected abstract fun onQuantityChanged(amount: Int?)

    private fun updateAmount(amount: Int?) {
        // A null amount is shown and treated as 1.
        val a = amount ?: 1
        context?.let {
            ContextCompat.getDrawable(it, com.ellenia.kandoSushi.R.drawable.ic_remove_circle_outline)?.let {
                var drawable = DrawableCompat.wrap(it)

                DrawableCompat.setTint(drawable, AppSettings.default.color)

                // An amount of 1 greys out the remove icon, while 2 or more tints it with the app
                // colour. If the context is gone, the early return also skips the amount text
                // update.
                if (a == 1) {
                    context?.let {
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(it, com.ellenia.kandoSushi.R.color.warmGray))
                    } ?: return
                } else {
                    DrawableCompat.setTint(drawable, AppSettings.default.color)
                }

                requireView().findViewById<ImageButton>(R.id.removeButton).setImageDrawable(drawable)
                val text = requireView().findViewById<TextView>(R.id.amountText)
                text.text = "$a"
            }
        }
    }

    private fun showItemErrorDialog(error: ItemErrorData.ViewModel) {
        // Only one error dialog at a time; repeated errors while it is added are dropped.
        if (errorDialog?.isAdded == true) return
        val arguments = Bundle()
        arguments.putParcelable("view_model_data", error)
        activity?.let {
            errorDialog = Fragment.instantiate(it, ItemErrorDialogFragment::class.java.name, arguments) as ItemErrorDialogFragment
            errorDialog?.show(childFragmentManager, errorDialog?.tag)
        }
    }

    private fun updateOptions(options: List<OptionsData>?) {
        val opts = options ?: emptyList()
        // The new list matches opts index for index. Dividers become null entries so positions
        // stay aligned with rawList: for example [Header, Divider, Option] gives [header view
        // model, null, option view model].
        adapter.list = opts.map {
            when (it) {
                is OptionsData.Header -> OptionsHeaderViewModel(it, adapter.onCheckChange)
                is OptionsData.Property -> OptionsPropertyViewModel(it, adapter.onCheckChange)
                is OptionsData.Option -> OptionViewModel(it, adapter.onCheckChange)
                is OptionsData.Divider -> null
                is OptionsData.Notes -> OptionsNotesViewModel(it, adapter.onCheckChange)
            }
        }

        // updateSelection checks indexes against rawList, so rawList must follow the same ordering
        // as list.
        adapter.rawList = opts
    }

    private fun updateSelection(indexes: List<Number>?) {
        // A null or empty list clears every selection. Otherwise indexes are only added, and
        // earlier selections are not cleared here.
        if (indexes.isNullOrEmpty()) {
            adapter.clearSelections()
        } else {
            indexes.forEach {
                // Indexes arrive as Number and are truncated with toInt. For example, with three
                // rows, the list [0, 5] selects only row 0, because 5 fails the bounds check.
                val i = it.toInt()
                if (i < adapter.rawList.size) {
                    adapter.select(i)
                }
            }
        }
    }

    private fun onPriceChanged(price: Double?) {
        val button = requireView().findViewById<Button>(R.id.actionButton)
        // A null price falls back to 0.0 so the label always shows an amount.
        button.text = getString(com.ellenia.kandoSushi.R.string.add_dot_x, (price ?: 0.0).formatCurrency())
    }

    private fun showSortPropertyDialog(name: String?) {
        if (name == null) return
        // An existing flag is left untouched, so reopening the dialog keeps the previous choice.
        if (!sortFlags.containsKey(name)) {
            sortFlags[name] = SortFlag.Default
        }
        val sortPropertyDialogFragment = activity?.let {
            Fragment.instantiate(it, SortPropertyFragment::class.java.name)
        } as SortPropertyFragment
        sortPropertyDialogFragment.propertyName = name
        sortPropertyDialogFragment.show(childFragmentManager, sortPropertyDialogFragment.tag)
    }

    private val options: List<Option> = emptyList()

    /**
     * Sorting always goes to the view model, even for a null property. The chosen flag is recorded
     * only when a property name is given.
     */
    fun applySort(property: String?, flag: SortFlag) {
        when (flag) {
            SortFlag.Default -> {
                viewModel.sortByDefault(property)
                if (property != null)  sortFlags[property] = SortFlag.Default
            }
            SortFlag.Name -> {
                viewModel.sortByName(property)
                if (property != null) sortFlags[property] = SortFlag.Name
            }
            SortFlag.Price -> {
                viewModel.sortByPrice(property)
                if (property != null)  sortFlags[property] = SortFlag.Price
            }
        }
    }
}
