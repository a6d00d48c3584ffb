/*
 * Starts and prices the item options for a pizza. The pizza, and any item being edited, come from
 * the bundle, and a unit costs the flavours' share plus the pizza's base price.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.PizzaSetting
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

// The options step of the pizza builder: the pizza with its chosen flavours
class PizzaOptionsViewModel : OptionsViewModel() {

    private var pizza: Pizza? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // Once a pizza has been read, later calls keep it and start nothing again.
        if (pizza != null) return
        val pizza = savedInstanceState?.getParcelable<Pizza>("param_pizza") ?: return
        val editItem = savedInstanceState.getParcelable<ItemWithProperties>("param_edit_item")
        this.pizza = pizza
        val item = pizza.item ?: return
        startOptions(item, pizza.flavors, editItem)
    }

    // The flavours' prices by the pizza's rule, over its base price
    override fun unitBasePrice(): Double {
        val pizza = pizza ?: return super.unitBasePrice()
        val flavors = pizza.flavors
        // Flavours at 30 and 40, with amount 1 each, give Sum 70, Max 40, Min 30 and Average 35. A
        // missing price counts as 0 and a missing amount as 1, and Max and Min ignore amounts. No
        // flavours gives 0, so maxOf and minOf never see an empty list.
        val extras = if (flavors.isEmpty()) 0.0 else when (pizza.item?.pizzaSetting?.calculationType) {
            PizzaSetting.CalculationType.Sum -> flavors.sumOf { (it.numericPrice ?: 0.0) * (it.amount ?: 1) }
            PizzaSetting.CalculationType.Max -> flavors.maxOf { it.numericPrice ?: 0.0 }
            PizzaSetting.CalculationType.Min -> flavors.minOf { it.numericPrice ?: 0.0 }
            PizzaSetting.CalculationType.Average -> flavors.sumOf { (it.numericPrice ?: 0.0) * (it.amount ?: 1) } / flavors.sumOf { it.amount ?: 1 }.toDouble()
            else -> 0.0
        }
        return extras + pizza.basePrice
    }
}
