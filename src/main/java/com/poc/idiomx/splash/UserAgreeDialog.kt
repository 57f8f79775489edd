/*
 * Shows a blocking consent dialog that must be confirmed before it closes. Its second paragraph
 * becomes a SpannableString in which the user agreement and privacy policy phrases are tappable,
 * each opening WebViewActivity with its own URL under "key_url". Confirm saves the agreed flag,
 * sets isConfirmClicked and dismisses. Cancel only shows a toast, so the dialog stays open.
 */
package com.poc.idiomx.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.poc.idiomx.R
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.toast
import com.poc.idiomx.web.WebViewActivity

class UserAgreeDialog(private val activity: Activity) : Dialog(activity) {
    /**
     * Becomes true only in the confirm handler, just before dismiss(). Code reacting to the
     * dismissal can read it to tell a confirmed close from any other close.
     */
    var isConfirmClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_agree_dialog)
        val content2 = activity.getString(R.string.privacy_content2)
        val spanString = SpannableString(content2)

        //focus on user Agreement
        var startIdx = content2.indexOf(activity.getString(R.string.user_agreement))
        var colorSpan = ForegroundColorSpan(activity.resources.getColor(R.color.main_color))
        var userAgreeSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //jump to user agreement page
                activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                    putExtra("key_url", activity.getString(R.string.setting_about_user_agreement_url))
                })
            }

            // Draws the phrase in the paint's link colour with no underline, replacing
            // ClickableSpan's default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        // The range is [start, start + phrase length). For example, if the phrase starts at index
        // 5 and has 14 characters, the span covers 5 to 19. privacy_content2 must contain the
        // user_agreement text, or indexOf returns -1 and the range is invalid.
        spanString.setSpan(
            userAgreeSpan,
            startIdx,
            activity.getString(R.string.user_agreement).length + startIdx,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(
            colorSpan,
            startIdx,
            activity.getString(R.string.user_agreement).length + startIdx,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        //focus on privacy policy
        startIdx = content2.indexOf(activity.getString(R.string.privacy_policy))
        // A new span object is needed here. Calling setSpan again with the same object would move
        // it off the user agreement range instead of adding a second span.
        colorSpan = ForegroundColorSpan(activity.resources.getColor(R.color.main_color))
        var privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //jump to privacy policy page
                activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                    putExtra("key_url", activity.getString(R.string.setting_about_privacy_url))
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        spanString.setSpan(
            privacySpan,
            startIdx,
            activity.getString(R.string.privacy_policy).length + startIdx,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(
            colorSpan,
            startIdx,
            activity.getString(R.string.privacy_policy).length + startIdx,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the ClickableSpans are not delivered and neither
        // link opens.
        findViewById<TextView>(R.id.tv_privacy_content_2).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_privacy_content_2).text = spanString
        findViewById<TextView>(R.id.tv_privacy_content).text =
            activity.getString(R.string.privacy_content, activity.getString(R.string.app_name))
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            //set user agreed
            PersistenceManager.sharedPref.putValue("KEY_USER_AGREED", true).apply()
            isConfirmClicked = true
            dismiss()
        }
        // This handler does not call dismiss(), so the user can only close the dialog here by
        // confirming.
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            //toast and continue show dialog
            toast(activity.getString(
                R.string.privacy_tips,
                activity.getString(R.string.app_name)
            ))
        }
    }

}
