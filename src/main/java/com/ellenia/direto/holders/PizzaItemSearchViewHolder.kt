/*
 * A search header row for an item list: it binds a PizzaItemSearchViewModel and wires the row's
 * views to it in both directions. User input flows to the model through `onSearchVisible`,
 * `onSearchText` and `onCategorySelected`. The model's categories, search-visibility and
 * search-text LiveData flow back through companion helpers that find views by id on the holder.
 * Typed text reaches the model through a 300 ms debounced RxJava 1 subscription, which is replaced
 * on each bind.
 */
package com.ellenia.direto.holders

import android.text.Editable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.adapters.CategoriesSpinner
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import rx.Subscription

class PizzaItemSearchViewHolder(private val binding: PizzaItemSearchViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {
    /**
     * Listeners read the model through this field, so they reach whichever model was bound last;
     * it stays null until a non-null bind.
     */
    private var viewModel: PizzaItemSearchViewModel? = null
    private val delayMillis = 200L
    /**
     * Kept so that a rebind can unsubscribe the previous text stream before creating a new one.
     */
    private var searchSubscription: Subscription? = null

    /**
     * Two thirds of the display width in pixels, e.g. 1080 gives 720f; with no activity the
     * metrics stay zeroed and this is 0f.
     */
    private val width: Float by lazy {
        val size = DisplayMetrics()
        itemView.findActivity()?.windowManager?.defaultDisplay?.getMetrics(size)
        2f * size.widthPixels / 3f
    }

    override fun onBind(data: Any?) {
        bindViewModel(data as PizzaItemSearchViewModel?)
    }

    private fun bindViewModel(model: PizzaItemSearchViewModel?) {
        // A null model returns early, leaving the previous model, observers and listeners in
        // place.
        if (model == null) return
        viewModel = model
        binding.model = model
        itemView.findActivity()?.let {
            viewModel?.categories?.observe(it, Observer {
                onCategoriesSet(this, it)
            })
            viewModel?.searchVisible?.observe(it, Observer {
                setSearchVisible(this, it)
            })
            viewModel?.searchText?.observe(it, Observer {
                setSearchText(this, it)
            })
        }
        // Listeners are wired even when no activity was found for the observers.
        setupViews()
    }

    private fun setupViews() {
        itemView.findViewById<Button>(R.id.searchIcon).setOnClickListener {
            // Whitespace-only text just opens search; otherwise the trimmed text is submitted,
            // e.g. "  maki " sends "maki".
            if (TextUtils.isEmpty(itemView.findViewById<EditText>(R.id.search).text.trim()
                    .toString())
            ) {
                viewModel?.onSearchVisible(true)
            } else {
                viewModel?.onSearchText(
                    itemView.findViewById<EditText>(R.id.search).text.toString().trim()
                )
            }
        }
        itemView.findViewById<Button>(R.id.backButton).setOnClickListener {
            viewModel?.onSearchVisible(false)
            // Clearing also fires the text stream, so after 300 ms the model receives "" following
            // the null sent below.
            itemView.findViewById<EditText>(R.id.search).text.clear()
            viewModel?.onSearchText(null)
        }
        // The Done action is consumed by returning true, so the keyboard's default handling for it
        // does not run; other actions fall through with false.
        itemView.findViewById<EditText>(R.id.search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return@setOnEditorActionListener true
            }
            false
        }
        // Without this, each rebind would add another stream and the model would get every text
        // change more than once.
        searchSubscription?.unsubscribe()
        // textChanges emits the current text on subscribe. debounce without a scheduler runs on
        // RxJava's computation scheduler, so `onSearchText` is called from that thread.
        searchSubscription = RxTextView.textChanges(itemView.findViewById<EditText>(R.id.search))
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel?.onSearchText(it.toString())
            }
        itemView.findViewById<EditText>(R.id.search).setOnFocusChangeListener { _, _ ->
        }
        // The cleared text reaches the model through the debounced stream, not directly.
        itemView.findViewById<Button>(R.id.clearSearch).setOnClickListener {
            itemView.findViewById<EditText>(R.id.search).text.clear()
        }
    }

    companion object {
        /**
         * `first` is the selected index and `second` the labels; e.g. (1, ["Rolls", "Sides"])
         * shows the spinner with "Sides" selected, while null hides the whole group.
         */
        private fun onCategoriesSet(holder: PizzaItemSearchViewHolder, data: Pair<Int, List<String>>?) {
            holder.itemView.findViewById<Group>(R.id.categoriesGroup).visibility =
                if (data == null) View.GONE else View.VISIBLE
            if (data == null) return
            holder.itemView.findViewById<Spinner>(R.id.categoriesSpinner).adapter = CategoriesSpinner(data.second)
            holder.itemView.findViewById<Spinner>(R.id.categoriesSpinner).setSelection(data.first)
            holder.itemView.findViewById<Spinner>(R.id.categoriesSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // ignore
                }

                // The spinner position is passed to the model unchanged as the category index.
                override fun onItemSelected(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    holder.viewModel?.onCategorySelected(pos)
                }
            }
        }

        /**
         * `true` always shows the search group, and `false` hides it unless the default group is
         * gone.
         */
        private fun setSearchVisible(
            holder: PizzaItemSearchViewHolder,
            visible: Boolean
        ) {
            // With the default group gone, the search group stays shown
            if (!visible && holder.itemView.findViewById<ConstraintLayout>(R.id.defaultGroup).visibility == View.GONE) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.searchGroup).setVisibility(View.VISIBLE)
                return
            }
            holder.itemView.findViewById<ConstraintLayout>(R.id.searchGroup).setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        private fun setSearchText(
            holder: PizzaItemSearchViewHolder,
            text: String?
        ) {
            // Null becomes empty text; setText fires the text-change stream, so the value is sent
            // back to the model after the debounce.
            holder.itemView.findViewById<EditText>(R.id.search).setText(Editable.Factory.getInstance().newEditable(text ?: ""))
        }

        /**
         * The parent only supplies the context and layout params; the view is not attached to it
         * here.
         */
        fun inflate(parent: ViewGroup): PizzaItemSearchViewHolder {
            val binding: PizzaItemSearchViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                com.ellenia.kandoSushi.R.layout.pizza_item_search_view_holder,
                parent, false
            )
            return PizzaItemSearchViewHolder(binding)
        }
    }
}
