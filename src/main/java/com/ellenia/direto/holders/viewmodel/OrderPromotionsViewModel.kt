/*
 * Maps an order's loyalty promotions into LiveData for a data-bound card: loading and content
 * flags, the program description, the progress text, and progress data for a DoubleProgressBar.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.direto.widgets.DoubleProgressBar

class OrderPromotionsViewModel(promotions: OrderData.OrderPromotions) : BaseViewModel() {

    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val contentVisible = MutableLiveData<Boolean>()
    @JvmField
    val promoGroupVisible = MutableLiveData<Boolean>()
    @JvmField
    val message = MutableLiveData<String>()
    @JvmField
    val progressText = MutableLiveData<CharSequence>()
    @JvmField
    val progressData = MutableLiveData<DoubleProgressBar.ProgressData>()

    init {
        val info = promotions.loyaltyInfo
        val program = info?.program

        loading.value = promotions.isLoading
        // Content shows only after loading and only when a program exists; a null isActive counts
        // as inactive.
        contentVisible.value = !promotions.isLoading && program != null
        promoGroupVisible.value = program != null && info.isActive == true
        message.value = program?.description
        progressText.value = info?.getDescription()

        // Without both info and program, progressData stays unset, and a null count becomes 0.0.
        if (info != null && program != null) {
            progressData.value = DoubleProgressBar.ProgressData(
                    info.progress?.toDouble() ?: 0.0,
                    info.subProgress?.toDouble() ?: 0.0,
                    program.valueBaseCount?.toDouble() ?: 0.0,
                    null,
                    null
            )
        }
    }
}
