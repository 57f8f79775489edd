/*
 * Shows a failure dialog that can't be cancelled and offers two choices, resurrect or quit; each
 * button click is passed on to the FailListener.
 */
package com.poc.idiomx.func.wordguess

import androidx.fragment.app.FragmentActivity
import com.idioms.miaobi.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.view.StrokeTextView

/**
 * 猜猜乐游戏失败弹窗
 * 可以选择复活、放弃
 */
class WordGuessFailDialog(activity: FragmentActivity, tag: String) :
    BaseDialog<WordGuessFailDialog>(activity, tag) {
    /**
     * 监听结束事件
     */
    interface FailListener {
        /**
         * 复活
         */
        fun onResurrect()

        /**
         * 退出游戏
         */
        fun onQuit()
    }

    /**
     * This is read when a button is tapped, so it may be assigned after construction. While it is
     * null, both buttons are ignored.
     */
    var listener: FailListener? = null

    init {
        //不可取消
        setCancelable(false)
        //点击监听
        contentView.findViewById<StrokeTextView>(R.id.stv_resurrection)
            .setOnClickListener {
                listener?.onResurrect()
            }
        contentView.findViewById<StrokeTextView>(R.id.stv_quit)
            .setOnClickListener {
                listener?.onQuit()
            }
    }

    override fun getLayoutRes() = R.layout.dlg_word_guess_fail
}
