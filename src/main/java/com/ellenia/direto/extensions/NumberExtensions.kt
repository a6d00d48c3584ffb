/*
 * Both checks accept only non-null values above zero, so zero and negatives fail.
 */
package com.ellenia.direto.extensions

fun Long?.isValidId(): Boolean = this != null && this > 0L

fun Long?.isValidTimestamp(): Boolean = this != null && this > 0L
