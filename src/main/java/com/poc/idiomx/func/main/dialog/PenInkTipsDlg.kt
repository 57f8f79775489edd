/*
 * Pen ink tips dialog with no handlers of its own; a touch outside it closes it.
 */
package com.poc.idiomx.func.main.dialog

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog

class PenInkTipsDlg(fragment: BaseFragment) :
    BaseDialog<PenInkTipsDlg>(fragment.requireActivity(), "PenInkTipsDlg") {
    override val layoutRes get() = R.layout.dlg_pen_ink_tips


    override val isDismissOnOutsideTouch: Boolean /*触屏外部是否可以关闭本弹框*/ get() = true
}
