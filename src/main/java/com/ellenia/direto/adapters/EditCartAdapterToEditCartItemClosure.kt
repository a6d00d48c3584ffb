/*
 * RxJava function that turns one cart object, expected to be an ItemWithProperties, into an
 * EditCartItem for EditCartAdapter. It builds an HTML description inside a grey font block: a
 * flavors line, one line per property with a chosen option, and an observation line for comments,
 * each ended by a line break. The title joins the amount and the name, and the result is emitted
 * as a single-item Observable.
 */
package com.ellenia.direto.adapters

import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.kandoSushi.R
import rx.Observable
import rx.functions.Func1

internal class EditCartAdapterToEditCartItemClosure (private val adapter: EditCartAdapter) : Func1<Any, Observable<EditCartAdapter.EditCartItem>> {

	override fun call(objectOfCart: Any): Observable<EditCartAdapter.EditCartItem> {
		// Unchecked cast: any other type throws ClassCastException.
		val itemWithProperties = objectOfCart as ItemWithProperties

		val fullDescriptionBuilder = StringBuilder(300)
		fullDescriptionBuilder.append("<font color=\"#8b8b8b\">")

		val flavors = itemWithProperties.flavors
		if (flavors != null && !flavors.isEmpty()) {
			val dbItem = itemWithProperties.item
			if (dbItem?.pizzaSetting != null) {
				// The localized flavors label is added only for items with a pizzaSetting;
				// otherwise the flavor names appear without a label.
				fullDescriptionBuilder.append("  &nbsp&nbsp&nbsp• ")
				fullDescriptionBuilder.append(adapter.fragment.getString(R.string.flavors))
				fullDescriptionBuilder.append(": ")
			}
			// Names are joined by a comma with no space, and a null flavor throws.
			fullDescriptionBuilder.append(flavors.joinToString(",") { flavor -> flavor!!.name.toString() })
			fullDescriptionBuilder.append("<br/>")
		}

		val properties = itemWithProperties.propertyOptions
		val checkedProperties = properties?.filter { propertyWithOptions ->
			val options = propertyWithOptions.options
			// A null quantity counts as 1, so an option without a quantity counts as chosen. A
			// property is kept when at least one option has a quantity above zero.
			val optionsCount = options?.count { itemPropertyOption ->
				val quantity = itemPropertyOption.quantity ?: 1
				quantity > 0
			} ?: 0
			optionsCount > 0
		} ?: emptyList()

		for (property in checkedProperties) {
			fullDescriptionBuilder.append("  &nbsp&nbsp&nbsp• ")
			fullDescriptionBuilder.append(property.property?.name)
			fullDescriptionBuilder.append(": ")
			val options = property.options?.filter { itemPropertyOption ->
				val quantity = itemPropertyOption.quantity
				// A null quantity is kept and only a quantity of exactly zero is dropped.
				quantity == null || quantity != 0
			} ?: emptyList()
			var hasOptions = false
			for (option in options) {
				val optionName = option.name
				val optionQuantity = option.quantity
				// The quantity prefix appears only above 1. For example, quantity 3 of "Cheese"
				// gives "3x Cheese", while 1 or null gives just "Cheese".
				if ((optionQuantity ?: 0) > 1) {
					fullDescriptionBuilder.append(optionQuantity)
					fullDescriptionBuilder.append("x ")
				}
				fullDescriptionBuilder.append(optionName)
				fullDescriptionBuilder.append(", ")
				hasOptions = true
			}
			// Drop the trailing ", "
			if (hasOptions) {
				fullDescriptionBuilder.setLength(fullDescriptionBuilder.length - 2)
			}
			fullDescriptionBuilder.append("<br/>")
		}

		val comments = itemWithProperties.item
		if (comments != null) {
			val commentsText = comments.comments
			if (commentsText != null && !commentsText.isEmpty()) {
				fullDescriptionBuilder.append("  &nbsp&nbsp&nbsp• ")
				// The comment text is passed as the argument of the observation format string.
				fullDescriptionBuilder.append(adapter.fragment.getString(R.string.observation, itemWithProperties.item?.comments))
				fullDescriptionBuilder.append("<br/>")
			}
		}
		fullDescriptionBuilder.append("</font>")
		fullDescriptionBuilder.append("<br/>")
		// Drop the trailing "<br/>"
		fullDescriptionBuilder.setLength(fullDescriptionBuilder.length - 5)

		val item = EditCartAdapter.EditCartItem()
		// A null item gives "nullx null", because a null amount's toString and string
		// concatenation both render null as text.
		item.title = itemWithProperties.item?.amount.toString() + "x " + itemWithProperties.item?.name
		item.description = fullDescriptionBuilder.toString()
		item.itemId = itemWithProperties.item?.uid
		item.hasFlavors = itemWithProperties.item?.pizzaSetting != null
		return Observable.just(item)
	}
}
