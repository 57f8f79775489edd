/*
 * Gold coin withdrawal dialog: it inflates its own layout under the tag "GoldCoinWithDrawDlg" and
 * wires only the close icon, which dismisses it.
 */
package com.poc.idiomx.func.main.dialog

import android.widget.ImageView
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog

class GoldCoinWithDrawDlg(fragment: BaseFragment) :
    BaseDialog<GoldCoinWithDrawDlg>(fragment.requireActivity(), "GoldCoinWithDrawDlg") {

    override val layoutRes: Int get() = R.layout.dlg_gold_coin_withdraw

    init {
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this@GoldCoinWithDrawDlg.dismiss()
        }
    }
}
