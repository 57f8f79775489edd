/*
 * Red envelope withdrawal dialog: it inflates its layout under the tag "RedEnvelopesWithDrawDlg",
 * and its only handler, on the close icon, dismisses it.
 */
package com.poc.idiomx.func.main.dialog

import android.widget.ImageView
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog

class RedEnvelopesWithDrawDlg(fragment: BaseFragment) :
    BaseDialog<RedEnvelopesWithDrawDlg>(fragment.requireActivity(), "RedEnvelopesWithDrawDlg") {

    override val layoutRes: Int get() = R.layout.dlg_red_envelopes_withdraw

    init {
        //关闭
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
    }
}
