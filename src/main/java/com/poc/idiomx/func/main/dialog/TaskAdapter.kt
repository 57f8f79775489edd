/*
 * Shows a list of tasks, one TaskItemHolder per task, and passes a tap on a row's reward button to
 * onItemClickListener along with that task and the button view. setupData must run before the list
 * is shown. It replaces the list and reads the current stage once, so every row shows that same
 * progress value until setupData is called again.
 */
package com.poc.idiomx.func.main.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.poc.idiomx.R
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.task.AbsTask

class TaskAdapter(val context: Context) :
    RecyclerView.Adapter<TaskItemHolder>() {

    private var curProgress: Int = 0
    private var data: MutableList<AbsTask> = mutableListOf()

    var onItemClickListener: ((AbsTask, View) -> Unit)? = null

    /**
     * Clears the list before refilling it, so calling this twice with the same tasks gives no
     * duplicate rows.
     */
    fun setupData(growTasks: List<AbsTask>) {
        curProgress = StageManager.getCurrentStage()
        data.clear()
        data.addAll(growTasks)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskItemHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_task_item, parent, false)
        return TaskItemHolder(context, view)
    }

    override fun onBindViewHolder(holder: TaskItemHolder, position: Int) {
        val absTask = data[position]
        holder.setData(absTask, curProgress)
        holder.itemView.findViewById<LinearLayout>(R.id.ll_get_reward).setOnClickListener {
            val view = holder.itemView.findViewById<LinearLayout>(R.id.ll_get_reward)
            onItemClickListener?.invoke(absTask, view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
