/*
 * Menu list row that wraps an optional user message under a view type and id.
 */
package com.ellenia.direto.model

class MenuUserMessage(val userMessage: UserMessage?, viewType: Int, id: Long) : ItemRowBase(viewType, id)
