/*
 * Shows an exit confirmation dialog that can't be cancelled; its two buttons hand off to an
 * ExitListener to either continue or quit the game.
 */
package com.poc.idiomx.func.wordguess

import androidx.fragment.app.FragmentActivity
import com.idioms.miaobi.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.view.StrokeTextView

/**
 * 退出游戏弹窗
 */
class WordGuessExitDialog(activity: FragmentActivity, tag: String) :
    BaseDialog<WordGuessExitDialog>(activity, tag) {
    /**
     * 退出游戏监听
     */
    interface ExitListener {
        /**
         * 继续游戏
         */
        fun onContinue()

        /**
         * 退出游戏
         */
        fun onQuit()
    }

    /**
     * This is read when a button is clicked, so it can be set after the dialog is built. While it
     * is null, clicks do nothing.
     */
    var listener: ExitListener? = null


    init {
        //不可取消
        setCancelable(false)
        //点击监听
        contentView.findViewById<StrokeTextView>(R.id.stv_continue)
            .setOnClickListener {
                listener?.onContinue()
            }
        contentView.findViewById<StrokeTextView>(R.id.stv_quit)
            .setOnClickListener {
                listener?.onQuit()
            }
    }

    override fun getLayoutRes() = R.layout.dlg_word_guess_back
}
