/*
 * Dialog showing the current user's stored id, with a close button that dismisses it.
 */
package com.poc.idiomx.func.main.dialog

import android.widget.ImageView
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.MainFragment
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.persistence.PersistenceManager

/**
 * 用户信息弹框
 */
class AccountDlg(fragment: MainFragment) : BaseDialog<AccountDlg>(
    fragment.requireActivity(), "PersonDescDlg"
) {

    override val layoutRes: Int get() = R.layout.dlg_account

    init {
        // Read once when the dialog is built, so the id doesn't change while it is open; with no
        // stored id the text reads "unknow".
        contentView.findViewById<StrokeTextView>(R.id.stv_user_id_content).text =
            PersistenceManager.sharedPref.getValue(key = "KEY_CURRENT_USER_ID", defaultValue = "unknow")
        //关闭
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
    }
}
