package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LoyaltyViewHolderBinding
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.kandoSushi.R

// The loyalty program card of the promotions tab
class LoyaltyViewHolder(private val binding: LoyaltyViewHolderBinding) : BaseViewHolder<LoyaltyViewModel>(binding.root) {

    override fun bind(obj: LoyaltyViewModel?) {
        binding.setViewModel(obj)
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<LoyaltyViewHolderBinding>(inflater, R.layout.loyalty_view_holder, parent, false)
            return LoyaltyViewHolder(binding)
        }
    }
}
