/*
 * Pairs the accepted card brands into rows once, when the adapter is built, so later changes to
 * the given list never reach the screen.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.CardBrandsViewHolder
import com.ellenia.direto.model.wrapper.CardBrandResponse

/** Accepted card brands, two to a row. */
class CardBrandsAdapter(brands: List<CardBrandResponse.Data>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Example: five brands give the rows [0,1], [2,3] and [4], and the last row has a null second
	 * name and image. chunked never yields an empty chunk, so it[0] always exists, and an empty
	 * list gives no rows.
	 */
	private val rows: List<CardBrands> = brands.chunked(2).map {
		CardBrands(it[0].brand, it[0].card_brand_image, it.getOrNull(1)?.brand, it.getOrNull(1)?.card_brand_image)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = CardBrandsViewHolder.create(parent)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as CardBrandsViewHolder).bind(rows[position])
	}

	override fun getItemCount(): Int = rows.size

	data class CardBrands(
		val brandName1: String?,
		val brandImage1: String?,
		val brandName2: String?,
		val brandImage2: String?
	)
}
