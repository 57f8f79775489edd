/*
 * Draws outlined text by keeping a second, unattached TextView with the same text, bounds and
 * typeface. Its paint fills and strokes in the outline colour, and it is drawn first with the
 * normal text on top. The outline view follows this view through onMeasure, onLayout and onDraw,
 * but only while strokeWidth is non-zero. Width, colour and font come from XML attributes and can
 * be changed later through the update methods.
 */
package com.poc.idiomx.func.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.poc.idiomx.R

class StrokeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /** 绘制在下层的描边文本  */
    private var backGroundText: TextView
    /** 描边的宽度  */
    private var strokeWidth = 0
    /** 描边的颜色  */
    private var strokeColor = ""
    /** 文本字体  */
    private var textFont = ""

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        backGroundText.layoutParams = params
        super.setLayoutParams(params)
    }

    init {

        backGroundText = TextView(context, attrs)
        // Attributes are read before initPaint because initPaint needs the width, the colour and
        // the typeface set here.
        init(context, attrs)
        initPaint()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StrokeTextView
        )
        // 属性下标：0 描边颜色，1 描边宽度，2 字体
        strokeWidth = typedArray.getInteger(
            R.styleable.StrokeTextView_stv_strokeWidth, 0
        )
        strokeColor = typedArray.getString(
            R.styleable.StrokeTextView_stv_strokeColor
        ) ?: ""
        textFont = typedArray.getString(
            R.styleable.StrokeTextView_stv_textFont
        ) ?: ""

        if (textFont.isNotEmpty()) {
            val assets = resources.assets
            typeface = FontProvider.get(assets, textFont)
        }
        typedArray.recycle()
    }

    private fun initPaint() {
        // Without a positive width and a non-empty colour, the outline paint is left as it was.
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (strokeWidth > 0 && strokeColor.isNotEmpty()) {
            val tp = backGroundText.paint
            tp.strokeWidth = strokeWidth.toFloat()
            // FILL_AND_STROKE widens each glyph by half the stroke width on every side, so the
            // copy drawn underneath shows as a border around the normal text.
            tp.style = Paint.Style.FILL_AND_STROKE
            tp.typeface = typeface
            backGroundText.setTextColor(Color.parseColor(strokeColor))
            backGroundText.gravity = gravity
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (strokeWidth != 0) {
            val tt = backGroundText.text
            // Copies changed text so the outline always spells the same string as the text drawn
            // on top of it.
            if (tt == null || tt != this.text) {
                backGroundText.text = this.text
                postInvalidate()
            }
            backGroundText.measure(widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (strokeWidth != 0) {
            backGroundText.layout(left, top, right, bottom)
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth != 0) {
            // Drawn before super.onDraw so the normal text covers the inner half of the stroke.
            backGroundText.draw(canvas)
        }
        super.onDraw(canvas)
    }

    fun updateStrokeColor(color: String) {
        strokeColor = color
        initPaint()
        invalidate()
    }

    fun updateStrokeWidth(width: Int) {
        strokeWidth = width
        initPaint()
        // A width set after the last layout gives the outline text its text, size and place.
        requestLayout()
        invalidate()
    }
}
