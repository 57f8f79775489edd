/*
 * Dialog that lists the grow tasks and acts on a tapped row according to its state. A state 1 task
 * opens the quiz screen if pen ink remains, and a state 2 task claims its reward. A successful
 * claim flies coins from the tapped button to the window point in destination, then refreshes the
 * list so the row can show its new state.
 */
package com.poc.idiomx.func.main.dialog

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.MainFragment
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.getCenterLocationInWindow
import com.poc.idiomx.task.ActivitiesProvider
import com.poc.idiomx.toast
import com.poc.idiomx.view.GlobalAnimationLayer

class TaskDlg(val fragment: MainFragment, val destination: IntArray) :
    BaseDialog<TaskDlg>(fragment.requireActivity(), "TaskDlg") {

    private val adapter = TaskAdapter(fragment.requireContext())
    override val layoutRes: Int
        get() = R.layout.dlg_task

    init {
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.rv_task).layoutManager =
            LinearLayoutManager(fragment.requireContext())
        // The list is filled before the adapter is attached at the end of init, so the first
        // layout already sees every task.
        adapter.setupData(ActivitiesProvider.getGrowTasks())
        adapter.onItemClickListener = { task, view ->
            // 状态 1：去答题；状态 2：领取奖励
            if (task.state == 1) {
                if (PenInkManager.getInstance().hasInk()) {
                    dismiss()
                    fragment.navigate(R.id.action_to_idiom_quiz)
                } else {
                    toast("没有笔墨了")
                }
            } else if (task.state == 2) {
                task.obtainReward {
                    if (it) {
                        showGoldCoinAnimation(view)
                    }
                }
            }
        }
        contentView.findViewById<RecyclerView>(R.id.rv_task).adapter = adapter
    }

    private fun showGoldCoinAnimation(view: View) {
        // The start point is the centre of the tapped button in window coordinates, and
        // destination gives the end point as x then y.
        val loc = view.getCenterLocationInWindow()
        GlobalAnimationLayer.startCoinAnimation(
            0, 12, loc[0], loc[1], destination[0], destination[1]
        ) { i, total ->
            if (i == total) {
                adapter.notifyDataSetChanged()
            }
        }
    }

}
