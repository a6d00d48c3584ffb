/*
 * Inverts maps (with duplicate values, the last key wins) and copies lists into an ArrayList.
 */
package com.ellenia.direto.extensions

fun <K, V> Map<K, V>.invert(): Map<V, K> = entries.associate { (key, value) -> value to key }

fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)
