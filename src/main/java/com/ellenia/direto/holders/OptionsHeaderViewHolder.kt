/*
 * Shows a header whose description can be collapsed to two lines with a "more" icon, or expanded
 * in full. onBind binds the model and, with the hosting activity as lifecycle owner, sends
 * hasFlavors to setExpanded and description to onDescriptionChange. onDescriptionChange hides
 * empty text at once, then re-checks the laid-out line count a few milliseconds later to decide
 * whether the icon and a tap-to-toggle click are needed.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel

class OptionsHeaderViewHolder(private val binding: OptionsHeaderViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    companion object {

        /**
         * The parent supplies the context and layout params only; attachToRoot is false, so the
         * caller adds the view.
         */
        fun create(group: ViewGroup): OptionsHeaderViewHolder {
            return OptionsHeaderViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(group.context),
                    com.ellenia.kandoSushi.R.layout.options_header_view_holder,
                    group,
                    false)
            )
        }

        /**
         * Null counts as collapsed, like false: the icon shows and the description is capped at 2
         * lines. True hides the icon and removes the cap.
         */
        @JvmStatic
        fun setExpanded(holder: OptionsHeaderViewHolder, expanded: Boolean?) {
            holder.itemView.findViewById<TextView>(R.id.iconMore).visibility = if (expanded == true) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.description).maxLines = if (expanded == true) Integer.MAX_VALUE else 2
        }

        @JvmStatic
        fun onDescriptionChange(holder: OptionsHeaderViewHolder, description: String?) {
            // Null and empty text are handled alike: nothing is left to expand, so the
            // description, the icon and the row's click are all removed.
            if (description.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.iconMore).visibility = View.GONE
                holder.itemView.setOnClickListener(null)
            } else {
                holder.itemView.findViewById<TextView>(R.id.description).text = description
            }
            // Line count is only known after layout, so the check runs slightly later
            holder.itemView.findViewById<TextView>(R.id.description).postDelayed({
                holder.itemView.findViewById<TextView>(R.id.description)?.let { textView ->
                    if (textView.lineCount <= 1) {
                        textView.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.iconMore).visibility = View.GONE
                        holder.itemView.setOnClickListener(null)
                    } else {
                        textView.visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.iconMore).visibility = View.VISIBLE
                        holder.itemView.setOnClickListener {
                            // Tapping switches between a 2-line cap and no cap, so 2 becomes
                            // Integer.MAX_VALUE and back. The icon is hidden after the first tap
                            // either way.
                            textView.maxLines = if (textView.maxLines == 2) Integer.MAX_VALUE else 2
                            holder.itemView.findViewById<TextView>(R.id.iconMore).visibility = View.GONE
                        }
                    }
                }
            }, 10)
        }
    }

    override fun onBind(item: Any?) {
        // The item must be an OptionsHeaderViewModel or null, otherwise the cast throws.
        binding.model = item as OptionsHeaderViewModel?
        itemView.findActivity()?.let { activity ->
            binding.model?.hasFlavors?.observe(activity, { expanded: Boolean? ->
                setExpanded(this, expanded)
            })
            binding.model?.description?.observe(activity, { description: String? ->
                onDescriptionChange(this, description)
            })
        }
    }
}
