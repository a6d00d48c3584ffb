/*
 * Turns a loyalty program's data into LiveData for a loyalty block: whether the block shows, its
 * description, its progress bar, the rewards text and its colour. bind runs once from init and may
 * be called again with new data. The login state decides what is shown, and buildProgressData
 * converts the program's goal and steps into markers for DoubleProgressBar. Every value is set
 * with postValue, so observers receive it on the main thread.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.kandoSushi.R

class LoyaltyViewModel(loyalty: PromotionData.Loyalty): BaseViewModel() {

    //Properties
    val programTitle: MutableLiveData<String?> = MutableLiveData()
    val description: MutableLiveData<CharSequence?> = MutableLiveData()
    val progress: MutableLiveData<DoubleProgressBar.ProgressData?> = MutableLiveData()
    val isActive: MutableLiveData<Boolean> = MutableLiveData() //Apresentar ou não bloco
    val rewardsText: MutableLiveData<CharSequence?> = MutableLiveData()
    val textColor: MutableLiveData<Int?> = MutableLiveData()

    init {
        this.bind(loyalty)
    }

    fun bind(loyalty: PromotionData.Loyalty) {
        val programInfo = loyalty.info
        val loyaltyProgram = programInfo.program
        val loyaltyType = loyaltyProgram?.loyaltyType
        // This is true for every type except SpentMoneyMinimumValue, including when the program or
        // its type is null.
        val isMinimumValueLoyalty = loyaltyType != LoyaltyProgram.LoyaltyType.SpentMoneyMinimumValue
        // A null active flag counts as not enrolled.
        val isUserInLoyalty = programInfo.isActive ?: false
        val isUserSignedIn = UserRepository.isLoggedIn()

        if (isMinimumValueLoyalty && isUserSignedIn) {
            this.isActive.postValue(true)
            this.description.postValue(programInfo.getDescription())
            this.progress.postValue(buildProgressData(programInfo))
        }
        else {
            // Only isActive is reset here, so description and progress keep any values from an
            // earlier bind.
            this.isActive.postValue(false)
        }

        if (isUserInLoyalty && isUserSignedIn) {
            this.rewardsText.postValue(getAwaitingRewardsText())
            this.textColor.postValue(ColorHelper.getDefaultColor())
        }
        else {
            // Users who are signed out or not enrolled see a dark-gray "see more details" prompt,
            // and the text colour becomes white.
            val seeMoreDetails = getApp().resources.getString(R.string.see_more_program_details).applyColor(getApp().resources.getColor(R.color.darkGray))
            this.rewardsText.postValue(seeMoreDetails)
            this.textColor.postValue(getApp().resources.getColor(R.color.white))
        }

        this.programTitle.postValue(loyalty.info.program?.description)
    }

    private fun getAwaitingRewardsText(): CharSequence {
        val spannableRewards =
            getApp().resources.getQuantityString(R.plurals.rewards, 1, 1).applyColor( AppSettings.default.color )
        val awaiting = getApp().resources.getString(R.string.awaiting_you);
        return TextUtils.concat(spannableRewards, " ", awaiting)
    }

    companion object {
        // OBS: Devemos lidar aqui com progressão (até a meta) e retorno cíclico (Retornar a qtd exata de vezes)
        private fun buildProgressData(programInfo: LoyaltyProgramInfo): DoubleProgressBar.ProgressData {
            val progress: Double =
                programInfo.progress?.toDouble() ?: 0.0 // Numero de itens comprados atuais
            var subProgress: Double =
                programInfo.subProgress?.toDouble() ?: 0.0;// Valor cashback atual
            val valueBase: Double =
                programInfo.program?.valueBaseCount?.toDouble() ?: 0.0 // Meta
            val loyaltyType: LoyaltyProgram.LoyaltyType? = programInfo.program?.loyaltyType

            val dict: MutableMap<Double, String?> = mutableMapOf()
            val mCoins: MutableList<Double> = mutableListOf()

            // Example: with a goal of 5 and steps at 2 and 5, the markers are {2.0, 5.0} and the
            // coins are [0, 1, 3, 4]. The loop includes the goal, and steps above it are ignored.
            if (loyaltyType === LoyaltyProgram.LoyaltyType.Progressive) {
                val max =
                    valueBase.toInt() // Valor max.
                val rewards = programInfo.program?.steps ?: listOf()
                for (cont in 0..max) {
                    // If two steps share a number, find keeps only the first.
                    val reward = rewards.find { it.step == cont }
                    if (reward != null) {
                        // step equals cont here, so the 0.0 fallback is never reached.
                        dict[reward.step?.toDouble() ?: 0.0] = reward.rewardText
                    } else {
                        mCoins.add(cont.toDouble()) // Moeda
                    }
                }
            } else if (loyaltyType === LoyaltyProgram.LoyaltyType.Returning) {
                val max = valueBase.toInt()
                dict[valueBase] = programInfo.program?.benefitDescription
                for (cont in 0..max - 1) {
                    mCoins.add(cont.toDouble())
                }
            } else {
                // Other or null types get only the goal marker and no coins.
                dict[valueBase] = programInfo.program?.benefitDescription;
            }

            return DoubleProgressBar.ProgressData(progress, subProgress, valueBase, dict, mCoins)
        }
    }

}
