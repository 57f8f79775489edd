/*
 * Shared helpers for the app. Work can be posted to the main thread, and toasts can be shown
 * through the application context. Views can be shown or hidden, and LiveData values can be pushed
 * from any thread. Substrings can be styled or made clickable, and repeated clicks can be caught
 * within half a second. Rects can be re-centred, code can wait for a first layout, view positions
 * can be read, cash amounts can be formatted, and the current navigation fragment can be found.
 */
package com.poc.idiomx

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson

/**
 * One main-looper Handler serves post, both postDelayed overloads and removeCallbacks.
 */
private val handler = Handler(Looper.getMainLooper())

fun post(r: () -> Unit) {
    handler.post{ r() }
}

/**
 * The lambda is wrapped in a new Runnable, so removeCallbacks cannot cancel it; use the Runnable
 * overload when cancelling is needed.
 */
fun postDelayed(delay: Long, r: () -> Unit) {
    handler.postDelayed({ r() }, delay)
}

fun postDelayed(delay: Long, r: Runnable) {
    handler.postDelayed(r, delay)
}

fun removeCallbacks(r: Runnable) {
    handler.removeCallbacks(r)
}

/**
 * Needs IdiomAppState.init to have run, since the context comes from its lateinit Application.
 */
fun toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(IdiomAppState.getContext(), text, duration).show()
}

fun toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(IdiomAppState.getContext(), resId, duration).show()
}

fun Any.toJson(): String{
    return Gson().toJson(this)
}

fun View.setVisible(visible: Boolean) {
    // INVISIBLE keeps the view's layout space, while setGone(true) gives it up.
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * On the main thread the value is set again at once, so observers are told before this returns; on
 * other threads postValue dispatches it on the main thread later.
 */
fun <T> MutableLiveData<T>.notifySelf() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = this.value
    } else {
        postValue(this.value)
    }
}

fun <T> MutableLiveData<T>.notify(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}

fun <T> MutableLiveData<T>.notify() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = this.value
    } else {
        postValue(this.value)
    }
}

/**
 * Every non-null option adds its own span over the same range. The range is the first match, or
 * the last when indexOf is false, so subString is expected to occur in the receiver.
 */
fun String.getStyleSpanString(subString: String, @ColorInt color: Int? = null,
                              style: Int? = null, size: Int? = null, typeface: Typeface? = null,
                              flag: Int, indexOf: Boolean = true): SpannableString {
    val spanString = SpannableString(this)
    val startIndex: Int = if (indexOf) {
        this.indexOf(subString)
    } else {
        this.lastIndexOf(subString)
    }
    // For example, "hello world" with subString "world" gives start 6 and end 11.
    val endIndex = startIndex + subString.length
    if (color != null) {
        val colorSpan = ForegroundColorSpan(color)
        spanString.setSpan(colorSpan, startIndex, endIndex, flag)
    }
    if (style != null) {
        val styleSpan = StyleSpan(style)
        spanString.setSpan(styleSpan, startIndex, endIndex, flag)
    }
    if (size != null) {
        val sizeSpan = AbsoluteSizeSpan(size, true) // true: dp
        spanString.setSpan(sizeSpan, startIndex, endIndex, flag)
    }
    if (typeface != null) {
        // TypefaceSpan(Typeface) needs API 28, so below that the typeface argument has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val typefaceSpan = TypefaceSpan(typeface)
            spanString.setSpan(typefaceSpan, startIndex, endIndex, flag)
        }
    }
    return spanString
}

/**
 * Only the first occurrence of subString is made clickable.
 */
fun String.getClickableSpanString(subString: String, @ColorInt color: Int? = null,
                                  flag: Int, clickCallback: () -> Unit): SpannableString {
    val spanString = SpannableString(this)
    val startIndex = indexOf(subString)
    val endIndex = startIndex + subString.length
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickCallback()
        }

        override fun updateDrawState(ds: TextPaint) {
            // The text takes the paint's link colour and loses the usual link underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
    spanString.setSpan(clickableSpan, startIndex, endIndex, flag)
    if (color != null) {
        val colorSpan = ForegroundColorSpan(color)
        spanString.setSpan(colorSpan, startIndex, endIndex, flag)
    }
    return spanString
}

/**
 * This value is shared by every caller, so two taps on different views within the threshold also
 * count as a double click.
 */
private var lastClickTime: Long = 0
private const val DOUBLE_CLICK_TIME_THRESHOLD = 500

fun isFastDoubleClick(): Boolean {
    val currentTime = SystemClock.elapsedRealtime()
    val timeInterval = currentTime - lastClickTime
    lastClickTime = currentTime
    // Last 1000 and now 1300 gives 300, which returns true. The time is saved on every call, so
    // taps 300 ms apart keep returning true, and an interval of 0 returns false.
    return timeInterval >= 1 && timeInterval < DOUBLE_CLICK_TIME_THRESHOLD
}

/**
 * Width is kept: width 11 centred on 50 gives left 45 and right 56.
 */
fun Rect.centerX(value: Int) {
    val w = width()
    left = value - w / 2
    right = left + w
}

fun Rect.centerY(value: Int) {
    val h = height()
    top = value - h / 2
    bottom = top + h
}

/**
 * A nonzero width is taken to mean the view is laid out. Otherwise the listener waits for such a
 * pass, then removes itself so the callback runs once.
 */
fun View.onViewLayoutFinished(callback: ()->Unit) {
    if (this.width > 0) {
        callback()
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            if (this@onViewLayoutFinished.width > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        }
    })
}

fun View.getCenterLocationInWindow(): IntArray{
    val loc = IntArray(2)
    getLocationInWindow(loc)
    // A view at (100, 200) of size 51×40 gives (125, 220).
    loc[0] += (width/2f).toInt()
    loc[1] += (height/2f).toInt()
    return loc
}

/**
 * Screen coordinates of the view's top-left corner, x then y.
 */
fun View.locationOnScreen(): IntArray {
    val loc = IntArray(2)
    getLocationOnScreen(loc)
    return loc
}

/**
 * Cash amounts are kept in units of 1/10000 yuan; 3000 gives "0.30".
 */
fun Int.formatCash(): String {
    // The default locale decides the decimal separator, and the value is rounded to two places.
    return String.format("%.2f", this / 10000.0)
}

fun Any.logTag(): String{
    return javaClass.simpleName
}

/**
 * A result comes only when the activity's first fragment is a NavHostFragment; it is that host's
 * first child fragment, or null.
 */
fun AppCompatActivity.getTopFragment(): Fragment? {
    return supportFragmentManager.fragments.firstOrNull()
        ?.takeIf { it is NavHostFragment }
        ?.let { it as NavHostFragment }
        ?.childFragmentManager
        ?.fragments
        ?.takeIf { it.isNotEmpty() }
        ?.get(0)
}
