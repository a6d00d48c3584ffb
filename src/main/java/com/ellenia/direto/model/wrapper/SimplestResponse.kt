/*
 * Reply carrying only the inherited status, message and code.
 */
package com.ellenia.direto.model.wrapper

class SimplestResponse : BaseResponseOld()
