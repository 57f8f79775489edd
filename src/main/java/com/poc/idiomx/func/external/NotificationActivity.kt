/*
 * Shows a notification-styled card as an activity, with text from the "content" extra followed by
 * a highlighted tip, and routes the taps. A static weak reference keeps one instance at a time: a
 * new launch finishes itself if the previous one is visible, and otherwise finishes the old one.
 * Tapping the card opens the app's launch activity with "fun_id". Tapping outside or the close
 * icon only finishes. Each tap reports "push_click" with its own entrance code.
 */
package com.poc.idiomx.func.external

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.idioms.miaobi.R
import com.poc.idiomx.R.id
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.utils.AppUtils
import com.poc.idiomx.util.CompatUtils
import java.lang.ref.WeakReference
import com.poc.idiomx.getStyleSpanString
import android.text.Spanned

class NotificationActivity : Activity() {
    companion object {
        /**
         * Weak, so it never keeps a finished activity alive.
         */
        private var instanceRef: WeakReference<NotificationActivity>? = null
    }

    /**
     * Kept true between onStart and onStop; a newer instance reads it to decide which one to
     * finish.
     */
    private var isVisible = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticReporter.report(optionCode = "push_show")
        val lastInstance = NotificationActivity.instanceRef
        if (lastInstance != null && lastInstance.get() != null) { //存在上一个实例，进行销毁
            if (lastInstance.get()!!.isVisible) {
                finish()
                return
            } else if (!lastInstance.get()!!.isFinishing) {
                lastInstance.get()!!.finish()
            }
        }
        NotificationActivity.instanceRef = WeakReference(this)
        // Applied only on API 26 exactly, and only when CompatUtils reports the check as true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && CompatUtils.isNotificationBlocked(
                this
            )
        ) {
            CompatUtils.applyNotificationFix(this)
        }
        setContentView(R.layout.notification_layout)
        findViewById<TextView>(id.tv_app_name).text = AppUtils.getAppName(applicationContext)

        val tips = resources.getString(R.string.notification_click_tips)
        val fullText = intent.getStringExtra("content") + tips
        // The tip is appended last, so only that trailing part receives the colour span.
        val spannableString = fullText.getStyleSpanString(tips, color = Color.parseColor("#BB5739"), flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(id.tv_content).text = spannableString
        findViewById<ConstraintLayout>(id.cl_notification_container).setOnClickListener { onContainerClick(it) }
        findViewById<ConstraintLayout>(id.cl_notification).setOnClickListener { onCardClick(it) }
        findViewById<ImageView>(id.iv_close).setOnClickListener { onCloseClick(it) }

        // Slide the card in from above once it has been laid out
        findViewById<ConstraintLayout>(id.cl_notification).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // Reads the laid-out translationY as the target and places the card one height above
            // the top. It animates back over 500 ms, and removing the listener makes this run on
            // the first layout only.
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val targetY: Float = findViewById<ConstraintLayout>(id.cl_notification).translationY
                findViewById<ConstraintLayout>(id.cl_notification).y = -findViewById<ConstraintLayout>(id.cl_notification).height.toFloat()
                findViewById<ConstraintLayout>(id.cl_notification).animate().translationY(targetY).setDuration(500).start()
                findViewById<ConstraintLayout>(id.cl_notification).removeOnLayoutChangeListener(this)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points here, since a newer instance may already have replaced
        // it.
        if (NotificationActivity.instanceRef?.get() == this) {
            NotificationActivity.instanceRef = null
        }
    }

    override fun onStart() {
        super.onStart()
        this.isVisible = true
    }

    override fun onStop() {
        super.onStop()
        this.isVisible = false
    }

    private fun launchApp(funID: Int) {
        val launchIntent = this.packageManager.getLaunchIntentForPackage(this.packageName)!!
        launchIntent.putExtra("fun_id", funID)
        startActivity(launchIntent)
        finish()
    }

    private fun onContainerClick(v: View) {
        finish()
        StatisticReporter.report(optionCode = "push_click", entrance = "3")
    }

    private fun onCardClick(v: View) {
        // A missing fun_id is passed on as 0.
        launchApp(intent.getIntExtra("fun_id", 0))
        StatisticReporter.report(optionCode = "push_click", entrance = "1")
    }

    private fun onCloseClick(v: View) {
        finish()
        StatisticReporter.report(optionCode = "push_click", entrance = "2")
    }
}
