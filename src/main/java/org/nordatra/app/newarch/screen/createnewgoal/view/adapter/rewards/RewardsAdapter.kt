/*
 * Lists reward amounts as selectable rows, with one trailing item whose edit text takes a custom
 * amount. setItems, setReward and clicks change the isSelected flags, and each change calls
 * notifyDataSetChanged so onBindViewHolder restyles every row. Clicking or focusing the custom
 * item selects it, shows the keyboard and calls onCustomRewardClick with the row view. Text typed
 * into the selected custom item is parsed into its reward field, which getSelectedAward and
 * getItems then read back.
 */
package org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView
import org.nordatra.uikit.extensions.showKeyboard
import unnamed.hideKeyboard

class RewardsAdapter(
    val context: Context,
    private val onCustomRewardClick: ((View) -> Unit)? = null
) : RecyclerView.Adapter<RewardsAdapter.RewardViewHolder>() {

    /**
     * handleItemClick clears this item's flag so that only the new pick stays selected.
     */
    private var selectedReward: RewardUI? = null
    private val SELECTED_REWARD_TEXT_COLOR = context.resources.getColor(R.color.clear_white)
    private val NOT_SELECTED_REWARD_TEXT_COLOR = context.resources.getColor(R.color.legacy_light_grey_text)
    private val BG_COLOR = context.resources.getColor(R.color.clear_blue)

    private val rewards = mutableListOf<RewardUI>()

    class RewardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.create_new_task_adpter_item, parent, false)
    ) {
        val reward: AppTextView = itemView.findViewById<AppTextView>(ru.gdemoideti.parent.R.id.reward)
        val editText: EditText = itemView.findViewById<EditText>(R.id.editText)
        val rootView: View = itemView.findViewById<View>(R.id.rootView)
        var textWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        return RewardViewHolder(parent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<RewardUI>) {
        rewards.clear()
        rewards.addAll(items)
        // trailing item lets the user enter a custom reward
        rewards.add(RewardUI(-1, true, false))
        // Only the first selected item is tracked: if 5 and 10 are both flagged, selectedReward is
        // the 5 item.
        for (reward in rewards) {
            if (reward.isSelected) {
                selectedReward = reward
                break
            }
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setReward(reward: Int) {
        selectedReward = null
        rewards.forEach {
            it.isSelected = it.reward == reward
            if (it.isSelected && selectedReward == null) selectedReward = it
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        val item = rewards[position]
        // Each branch sets both views, because a holder can be reused for either kind of item.
        if (item.isCreateCustom) {
            holder.editText.isVisible = true
            holder.reward.isGone = true
        } else {
            holder.editText.isGone = true
            holder.reward.isVisible = true
            holder.reward.text = item.reward.toString()
        }

        if (item.isSelected) {
            holder.rootView.setBackgroundResource(R.drawable.blue_button_background_8_corners)
            holder.reward.setTextColor(SELECTED_REWARD_TEXT_COLOR)
            holder.editText.setTextColor(SELECTED_REWARD_TEXT_COLOR)
            holder.editText.setHintTextColor(BG_COLOR)
        } else {
            holder.rootView.setBackgroundResource(R.drawable.rewards_adapter_item_background_not_selected)
            holder.reward.setTextColor(NOT_SELECTED_REWARD_TEXT_COLOR)
            holder.editText.setTextColor(NOT_SELECTED_REWARD_TEXT_COLOR)
            holder.editText.setHintTextColor(NOT_SELECTED_REWARD_TEXT_COLOR)
        }

        if (item.isCreateCustom) {
            if (item.isSelected) {
                // post runs the keyboard call after the current bind instead of while the row is
                // still being bound.
                holder.editText.post {
                    holder.editText.showKeyboard()
                }
            } else {
                holder.editText.post {
                    holder.editText.hideKeyboard()
                }
            }
        }

        holder.rootView.setOnClickListener {
            handleItemClick(item, holder)
        }

        // While the custom item is unselected, focusing its field selects it. Once it is selected,
        // a tap on the field calls onCustomRewardClick instead.
        if (item.isCreateCustom) {
            if (item.isSelected.not()) {
                holder.editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        handleItemClick(item, holder)
                    }
                }
                holder.editText.setOnClickListener(null)
            } else {
                holder.editText.onFocusChangeListener = null
                holder.editText.setOnClickListener {
                    onCustomRewardClick?.invoke(holder.rootView)
                }
            }
        }

        // Holders are reused, so the watcher from an earlier bind is removed first. Otherwise
        // typing would still write into that earlier item.
        holder.textWatcher?.let { holder.editText.removeTextChangedListener(it) }
        holder.textWatcher = null
        if (item.isCreateCustom && item.isSelected) {
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // Empty text resets the amount to -1, the same value getSelectedAward returns
                    // when nothing is selected.
                    if (s.toString().isNotEmpty()) {
                        item.reward = s.toString().toInt()
                    } else {
                        item.reward = -1
                    }
                }

            }
            holder.editText.addTextChangedListener(watcher)
            holder.textWatcher = watcher
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleItemClick(reward: RewardUI, holder: RewardViewHolder) {
        selectedReward?.let {
            it.isSelected = false
            selectedReward = null
        }
        selectedReward = reward
        reward.isSelected = true
        if (reward.isCreateCustom) onCustomRewardClick?.invoke(holder.rootView)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rewards.size
    }

    /**
     * Returns the live list, with the trailing custom item included.
     */
    fun getItems(): List<RewardUI> {
        return rewards
    }

    /**
     * A selected custom item with empty text also yields -1.
     */
    fun getSelectedAward(): Int {
        return rewards.firstOrNull { it.isSelected }?.reward ?: -1
    }
}
