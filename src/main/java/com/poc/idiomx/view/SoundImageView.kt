package com.poc.idiomx.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.poc.idiomx.R
import com.poc.idiomx.sound.SoundManager

/**
 * ImageView that plays the button sound (R.raw.button_clicked) on each click.
 */
class SoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun performClick(): Boolean {
        SoundManager.playSound(intArrayOf(R.raw.button_clicked))
        return super.performClick()
    }
}
