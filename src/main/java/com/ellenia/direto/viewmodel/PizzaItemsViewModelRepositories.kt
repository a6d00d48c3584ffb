package com.ellenia.direto.viewmodel

import com.ellenia.direto.repositories.ItemRepository
import com.ellenia.direto.repositories.PizzaRepository

// The repositories the pizza builder reads: the pizza with its flavours, and the items in the cart
fun createPizzaRepository(): PizzaRepository = PizzaRepository()

fun createItemRepository(): ItemRepository = ItemRepository()
