/*
 * Placeholder row that inflates dummy_view_holder and ignores every item passed to bind, so it
 * only fills a position in a list.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.DummyViewHolderBinding
import com.ellenia.kandoSushi.R

class DummyViewHolder(private var binding: DummyViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    /**
     * With nothing bound, the layout shows only its static content for every item.
     */
    override fun bind(item: Any?) {

    }

    companion object {

        /**
         * Declared internal, so only code in the same module can call it.
         */
        internal fun create(parentView: ViewGroup): DummyViewHolder {

            val binding = DataBindingUtil.inflate<DummyViewHolderBinding>(
                LayoutInflater.from(parentView.context),
                R.layout.dummy_view_holder,
                parentView,
                false
            )

            return DummyViewHolder(binding)
        }

    }
}
