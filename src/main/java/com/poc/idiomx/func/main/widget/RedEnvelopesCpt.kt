/*
 * Shows the user's existing cash, formatted by formatCash, through a UserBalanceObserver that is
 * started on attach and stopped on detach. The withdraw click looks up the fragment that holds
 * this view and opens the withdraw dialog for it.
 */
package com.poc.idiomx.func.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.databinding.CptRedenvelopesBinding
import com.poc.idiomx.formatCash
import com.poc.idiomx.func.main.dialog.RedEnvelopesWithDrawDlg
import com.poc.idiomx.getCenterLocationInWindow

/**
 * 红包组件: the current user's cash, live; its withdraw button opens RedEnvelopesWithDrawDlg, and
 * iv_red_envelopes is where flying cash lands.
 */
class RedEnvelopesCpt(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = CptRedenvelopesBinding.inflate(LayoutInflater.from(context), this, true)

    private val balance = UserBalanceObserver({ it.cashInfoData }) {
        // A null cash info shows as 0, formatted as cash.
        binding.tvRedEnvelopes.text = (it?.existingCoin ?: 0).formatCash()
    }

    init {
        binding.stvWithdraw.setOnClickListener {
            // findFragment throws when this view is not inside a fragment, so the component must
            // sit in a BaseFragment's layout.
            RedEnvelopesWithDrawDlg(FragmentManager.findFragment<BaseFragment>(this)).enqueue()
        }
    }

    /** 现金飞行的终点: the centre of iv_red_envelopes in window coordinates **/
    fun cashLocation(): IntArray = binding.ivRedEnvelopes.getCenterLocationInWindow()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        balance.start()
    }

    override fun onDetachedFromWindow() {
        balance.stop()
        super.onDetachedFromWindow()
    }
}
