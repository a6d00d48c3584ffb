/*
 * Reply with nothing beyond the shared status, message and code.
 */
package com.ellenia.direto.model.wrapper

class BasicResponse : BaseResponseOld()
