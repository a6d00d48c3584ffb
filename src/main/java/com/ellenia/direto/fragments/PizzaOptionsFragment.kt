/*
 * Shows the pizza options list on top of OptionsFragment. Set-up runs in two chains: initViews
 * puts the view model on the binding before calling the parent's version. onViewCreated calls
 * setupViews, which wires the toolbar, the list and the flavors tab before calling the parent's
 * setupViews. A non-null quantity change updates the list's columns and hides the keyboard.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.databinding.PizzaOptionsFragmentBinding
import com.ellenia.direto.extensions.setColumns
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel

/**
 * [OptionsFragment] for the pizza options screen
 */
class PizzaOptionsFragment : OptionsFragment<PizzaOptionsViewModel, PizzaOptionsFragmentBinding>() {

    override fun getViewModelClass(): Class<PizzaOptionsViewModel> {
        return PizzaOptionsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.pizza_options_fragment
    }

    override fun initViews() {
        // Assigned before the parent runs, so the binding already holds the view model when the
        // parent's initViews starts.
        binding.vm = viewModel
        super.initViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        with(requireView()) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setupToolbar(toolbar)

            findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).layoutManager = LinearLayoutManager(activity)
            findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).adapter = adapter
            // With no item animator, list changes appear at once and are not animated.
            findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).itemAnimator = null
            // Tapping the flavors tab navigates back rather than opening a new screen.
            findViewById<TextView>(R.id.flavorsTab).setOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }
        super.setupViews()
    }

    override fun onQuantityChanged(quantity: Int?) {
        // A null quantity does nothing, and the keyboard stays open.
        quantity?.let {
            requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).setColumns(it)
            hideKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
