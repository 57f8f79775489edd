/*
 * Lists withdrawal tiers in a RecyclerView and shows how far the main-mode stage progress has
 * reached toward each tier's level. setItems replaces the list, triggers a full rebind and records
 * currentIndex as the index of the first tier not yet reached. bind reads
 * StageManager.mainModeProgress minus one on every call. It then picks either the reached layout,
 * with a full bar and a claim button, or the not-reached layout, with a percentage or a coloured
 * remaining-count tip that depends on currentIndex. Taps on the state button play a click sound
 * and forward the item, its position and the row view to onItemClickListener.
 */
package com.poc.idiomx.func.main.dialog.withdraw2

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.idioms.miaobi.R as AppR
import com.poc.idiomx.R
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.net.bean.IdiomTurntableInfo
import com.poc.idiomx.sound.SoundManager
import com.poc.idiomx.func.main.widget.StrokeTextView

class WithdrawAdapter(val context: Context) :
    RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder>() {

    /**
     * Owned copy of the tiers; setItems clears and refills it so callers' lists are never held.
     */
    private var items = arrayListOf<IdiomTurntableInfo>()
    /**
     * Receives the tapped tier, its adapter position as captured at bind time, and the row view.
     */
    var onItemClickListener: ((IdiomTurntableInfo, Int, View) -> Unit)? = null
    /**
     * Index of the first unreached tier, written only by setItems; if no tier qualifies it keeps
     * its previous value.
     */
    private var currentIndex = 0

    override fun onBindViewHolder(holder: WithdrawViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // The listener is replaced on each bind, so the captured item and position always match
        // the current binding.
        holder.itemView.findViewById<FrameLayout>(R.id.withdraw_state).setOnClickListener {
            item.let {
                SoundManager.playSound(intArrayOf(AppR.raw.button_clicked))
                onItemClickListener?.invoke(item, position, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawViewHolder {
        val view =
            LayoutInflater.from(context).inflate(AppR.layout.layout_withdraw_item2, parent, false)
        return WithdrawViewHolder(context, view)
    }

    fun setItems(items: List<IdiomTurntableInfo>) {
        this.items.run {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
        // Same offset as bind uses, so both judge "reached" identically: progress 5 gives 4, and a
        // tier of level 4 counts as reached.
        val mainModeProgress = StageManager.mainModeProgress - 1
        // Scans in list order, so currentIndex comes from the first tier in list order whose level
        // exceeds progress, not the smallest such level.
        for (i in items.indices) {
            if (mainModeProgress < items[i].level) {
                currentIndex = items[i].index
                break
            }
        }
    }

    inner class WithdrawViewHolder(val context: Context, view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Returns true when the tier is reached and false otherwise; every view touched is set in
         * both branches because recycled rows keep earlier state.
         */
        fun bind(withdrawItem: IdiomTurntableInfo): Boolean {
            val mainModeProgress = StageManager.mainModeProgress - 1
            // Stroke width follows text size, e.g. 40px text gives (40*0.06).toInt() = 2px.
            itemView.findViewById<StrokeTextView>(R.id.withdraw_state_not_finish).run { updateStrokeWidth((textSize * 0.06f).toInt()) }
            itemView.findViewById<StrokeTextView>(R.id.withdraw_state_finish).run { updateStrokeWidth((textSize * 0.06f).toInt()) }
            //达到提现档次
            if (mainModeProgress >= withdrawItem.level) {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = 100
                itemView.findViewById<StrokeTextView>(R.id.tv_progress_tip).run {
                    setText(AppR.string.withdraw_progress_finish)
                }
                // Level is clamped to at least 1 and progress to at most that value, so level 10
                // with progress 12 shows "10/10" and level 0 with progress 0 shows "0/1".
                val chapterByWithdrawType = 1.coerceAtLeast(withdrawItem.level)
                val progress = chapterByWithdrawType.coerceAtMost(mainModeProgress)
                itemView.findViewById<FrameLayout>(R.id.withdraw_state)
                    .setBackgroundResource(AppR.drawable.withdraw_finish_state)
                itemView.findViewById<StrokeTextView>(R.id.tv_progress).text =
                    "$progress/$chapterByWithdrawType"
                itemView.findViewById<StrokeTextView>(R.id.withdraw_state_finish).visibility =
                    View.VISIBLE
                itemView.findViewById<StrokeTextView>(R.id.withdraw_state_not_finish).visibility =
                    View.GONE
                if (withdrawItem.isPrizeWithdraw && null != withdrawItem.withOutRuleBean) {
                    //大转盘触发
                    itemView.findViewById<StrokeTextView>(R.id.cash_num).text =
                        "${withdrawItem.withOutRuleBean!!.coinAmount / 10000f}"
                    itemView.findViewById<StrokeTextView>(R.id.withdraw_state_finish)
                        .setText(AppR.string.withdraw_withdraw_now)
                } else {
                    //普通提现触发
                    val coin = withdrawItem.withOutRuleBean?.coinAmount ?: 3000
                    itemView.findViewById<StrokeTextView>(R.id.cash_num).text = "${coin / 10000f}"
                    itemView.findViewById<StrokeTextView>(R.id.withdraw_state_finish)
                        .setText(AppR.string.withdraw_draw_now)
                }
                return true
            }
            itemView.findViewById<StrokeTextView>(R.id.withdraw_state_finish).visibility =
                View.GONE
            itemView.findViewById<StrokeTextView>(R.id.withdraw_state_not_finish).visibility =
                View.VISIBLE
            itemView.findViewById<StrokeTextView>(R.id.cash_num).text =
                "${(withdrawItem.withOutRuleBean?.coinAmount ?: 3000) / 10000f}"
            itemView.findViewById<StrokeTextView>(R.id.withdraw_state_not_finish)
                .setText(AppR.string.withdraw_not_finish)
            itemView.findViewById<FrameLayout>(R.id.withdraw_state)
                .setBackgroundResource(AppR.drawable.withdraw_not_finish_state)
            //还未到达提现档次
            itemView.findViewById<ProgressBar>(R.id.progress_bar).progress =
                mainModeProgress * 100 / withdrawItem.level
            // Tiers past index 2 and beyond the first unreached tier show a bare percentage, while
            // earlier ones show how many levels remain.
            if (withdrawItem.index > 2 && withdrawItem.index > currentIndex) {
                itemView.findViewById<StrokeTextView>(R.id.tv_progress_tip).setText(AppR.string.withdraw_progress_tip2)
                itemView.findViewById<StrokeTextView>(R.id.tv_progress).text =
                    "${mainModeProgress * 100 / withdrawItem.level}%"

            } else {
                // Remaining count is level minus progress, e.g. 20 - 4 = 16.
                val tips1 = context.getString(
                    AppR.string.withdraw_progress_tip, withdrawItem.level - mainModeProgress
                )
                val spanString = SpannableStringBuilder(tips1)
                val yellowSpan =
                    ForegroundColorSpan(Color.parseColor("#A0452A"))
                val grayColorSpan =
                    ForegroundColorSpan(Color.parseColor("#5f6b76"))
                val yellowEndSpan =
                    ForegroundColorSpan(Color.parseColor("#A0452A"))
                // Colours the first 3 characters, the middle and the last 5 separately, so the
                // formatted tip must be at least 8 characters or setSpan throws.
                spanString.setSpan(yellowSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanString.setSpan(
                    grayColorSpan, 3, tips1.length - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                spanString.setSpan(
                    yellowEndSpan, tips1.length - 5, tips1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<StrokeTextView>(R.id.tv_progress_tip).text = spanString
                itemView.findViewById<StrokeTextView>(R.id.tv_progress).text =
                    "${mainModeProgress.coerceAtMost(withdrawItem.level)}/${withdrawItem.level}"
            }
            return false
        }
    }
}
