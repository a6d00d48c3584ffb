/*
 * Pairs loyalty program info with separately stored steps. info() copies the steps onto the
 * program only when the program has none, changing the held object in place; the info property
 * reruns this on every read.
 */
package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.LoyaltySteps

data class LoyaltyProgramInfoWithSteps(
        var loyaltyProgramInfo: LoyaltyProgramInfo? = null,
        var steps: List<LoyaltySteps>? = null
) {

    val info: LoyaltyProgramInfo? get() = info()

    // The program info with its stored steps put back on the program
    fun info(): LoyaltyProgramInfo? {
        val info = loyaltyProgramInfo ?: return null
        if (info.loyaltyProgram?.steps.isNullOrEmpty() && !steps.isNullOrEmpty()) {
            info.loyaltyProgram?.steps = steps
        }
        return info
    }
}
