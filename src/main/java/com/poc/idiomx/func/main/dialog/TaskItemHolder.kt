/*
 * Fills one task row with the target count, the coin reward and a progress text built from the
 * shared stage and the target. For example, stage 4 with target 10 gives "4/10".
 */
package com.poc.idiomx.func.main.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.poc.idiomx.R
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.task.AbsTask

class TaskItemHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {


    fun setData(absTask: AbsTask, curProgress: Int) {
        val target = absTask.content
        itemView.findViewById<StrokeTextView>(R.id.stv_count).text = "$target"
        itemView.findViewById<StrokeTextView>(R.id.stv_reward).text =
            "${absTask.goldCoinReward}"
        itemView.findViewById<StrokeTextView>(R.id.stv_progress).text =
            "$curProgress/$target"
        // 状态 3：奖励已领取
        if (absTask.state == 3) {
            itemView.findViewById<LinearLayout>(R.id.ll_get_reward).visibility = View.GONE
            itemView.findViewById<StrokeTextView>(R.id.stv_done_btn).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_get_reward).visibility = View.VISIBLE
            itemView.findViewById<StrokeTextView>(R.id.stv_done_btn).visibility = View.GONE
            itemView.findViewById<StrokeTextView>(R.id.stv_reward_btn).text =
                "+${absTask.goldCoinReward}"
        }
    }

}
