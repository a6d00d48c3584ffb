/*
 * Password reset reply carrying only the shared status fields.
 */
package com.ellenia.direto.model.wrapper

class ResetPasswordResponse : BaseResponseOld()
