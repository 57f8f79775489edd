/*
 * Settings dialog: it toggles background music and opens the privacy policy or user agreement in
 * the web view screen, dismissing itself after navigating.
 */
package com.poc.idiomx.func.main.dialog

import android.os.Bundle
import android.widget.ImageView
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.MainFragment
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.sound.SoundManager

/**
 * 设置弹框
 */
class SettingDlg(fragment: MainFragment) :
    BaseDialog<SettingDlg>(fragment.requireActivity(), "SettingDlg") {

    override val layoutRes: Int get() = R.layout.dlg_setting

    init {
        //监听LiveData改变
        SoundManager.isBgmOnData.observe(this) {
            contentView.findViewById<ImageView>(R.id.iv_voice).isSelected = !it
        }

        //关闭
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }

        //背景音开关
        contentView.findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            // Selected means off, so musicOn is true while music plays and the tap closes it;
            // otherwise the tap starts R.raw.bgm. Only the observer above updates the icon.
            val musicOn = !contentView.findViewById<ImageView>(R.id.iv_voice)
                .isSelected
            if (musicOn) SoundManager.closeBgm() else SoundManager.openBgm(R.raw.bgm)
        }

        //隐私政策
        contentView.findViewById<StrokeTextView>(R.id.stv_privacy).setOnClickListener {
            // The page URL is passed under "key_url" to the web view destination.
            Bundle().apply {
                putString(
                    "key_url",
                    fragment.requireContext()
                        .getString(R.string.setting_about_privacy_url)
                )
            }.let {
                fragment.navigate(R.id.action_to_web_view_fragment, it)
                this.dismiss()
            }
        }

        //用户协议
        contentView.findViewById<StrokeTextView>(R.id.stv_user_agreement).setOnClickListener {
            Bundle().apply {
                putString(
                    "key_url",
                    fragment.requireContext()
                        .getString(R.string.setting_about_user_agreement_url)
                )
            }.let {
                fragment.navigate(R.id.action_to_web_view_fragment, it)
                this.dismiss()
            }
        }
    }
}
