/*
 * Runs a falling-bubble word game: ten bubbles built at inflation drop from above the top edge,
 * each showing a distractor word or a hidden answer, and tapping one tells onWordGuessHitListener
 * whether its word is in answerList. Callers fill the words through setWords and then call
 * startAnimations. When a bubble's fall ends normally, resetBubble moves it to a new x, gives it
 * its next word and starts it falling again, so the bubbles cycle without end. Bubbles whose index
 * is at or past textList.size are answer slots. The stopped flag, set by stopAnimations and
 * cleared by startAnimations, blocks taps and stops cancelled animators from recycling bubbles.
 */
package com.poc.idiomx.func.wordguess

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.audio.SoundPlayer
import com.poc.idiomx.utils.ScreenUtils
import com.poc.idiomx.view.StrokeTextView
import kotlin.random.Random

/**
 * 文字猜猜乐游戏布局
 */
class WordGuessGameLayout : FrameLayout {
    /**
     * This is the last x given to any bubble. The next placement is kept more than 200 px away
     * from it, so bubbles placed one after another don't stack.
     */
    private var xOffset: Int = 0
    var textList: ArrayList<String> = arrayListOf()
    var answerList = arrayListOf<String>()
    /**
     * This is the cursor into textList. resetBubble advances it before reading and wraps it to 0
     * at the end of the list.
     */
    private var textIndex: Int = 0
    /**
     * This is the cursor into answerList. It wraps to 0 in the same way, and fillBubbleTexts
     * advances it after each read.
     */
    private var answerIndex: Int = 0
    /**
     * Each bubble has one animator here. Starting a new one replaces the entry, and pause, resume
     * and stop work only on what is stored.
     */
    private val animationMap: HashMap<View, ObjectAnimator> = hashMapOf()//动画map
    private var stopped: Boolean = false
    /**
     * This becomes true once onFinishInflate has added all the bubbles, so callers can check that
     * the children exist.
     */
    var ready: Boolean = false
        private set
    var onWordGuessHitListener: ((isHit: Boolean) -> Unit)? = null//命中结果监听

    /**
     * There is only the XML constructor, so the layout must come from a layout file, and the
     * bubbles appear in onFinishInflate.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching also cancels everything and sets stopped, so startAnimations must be called
        // after attachment for bubbles to move.
        stopAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Ten bubbles are created. The tag holds the index, which later decides whether a bubble
        // is an answer slot.
        repeat(10) { index ->
            val bubble =
                LayoutInflater.from(context).inflate(R.layout.item_word_guess_bubble, null, false)
                    .apply {
                        //设置tag
                        tag = index
                        //设置坐标，控制一字排开
                        val lp = ViewGroup.LayoutParams(
                            resources.getDimensionPixelSize(R.dimen.sw_271dp),
                            resources.getDimensionPixelSize(R.dimen.sw_275dp)
                        )
                        //随机x
                        val randomX = placeBubbleX(xOffset, index, lp)
                        xOffset = randomX
                        setLayoutParams(lp)
                        setX(randomX.toFloat())
                        // Starting at minus the height puts the bubble just above the visible
                        // area.
                        setY((0 - lp.height).toFloat())
                        findViewById<LottieAnimationView>(R.id.lav_blast)
                            .addAnimatorListener(BubbleAnimatorListener(this))
                        // 点击监听
                        setOnClickListener {
                            onBubbleClick(it)
                        }
                    }
            addView(bubble)
        }
        //布局预加载完成
        ready = true
    }

    /**
     * 计算泡泡X坐标值，使相邻两个泡泡不在同一水平线上，避免重叠，200为间隔位
     */
    private fun placeBubbleX(xOffset: Int, index: Int, lp: ViewGroup.LayoutParams): Int {
        // This re-rolls while the new x lies within 200 px of xOffset on either side. For example,
        // with xOffset 500 a roll of 600 gives -100 and is redrawn, while 800 gives -300 and is
        // kept. After 100 re-rolls the last roll is returned even if it is close.
        var randomX: Int = randomX(lp)
        var tempCount = 1
        while (((xOffset - randomX) in 0..200)
            || ((xOffset - randomX) in (-200 until 0))
        ) {//防止出现随机在上一个泡泡位置
            randomX = randomX(lp)
            tempCount++
            if (tempCount > 100) //防止死循环
                break
        }
        return randomX
    }

    private fun randomX(lp: ViewGroup.LayoutParams) =
        Random.nextInt(
            0,
            ScreenUtils.getScreenWidth()
        ).let {
            // Rolls are clamped so the bubble ends at the right edge. With screen width 1080 and
            // bubble width 300, a roll of 900 would end at 1200, so 780 is used. Every roll above
            // 780 therefore lands on the same x.
            if (it + lp.width > ScreenUtils.getScreenWidth())
                ScreenUtils.getScreenWidth() - lp.width else it
        }


    /**
     * 点击气泡
     */
    private fun onBubbleClick(ele: View) {
        // Clicks are ignored once the animations are stopped, and on a bubble already popped.
        if (stopped || ele.findViewById<ConstraintLayout>(R.id.cl_item_word).visibility == View.GONE)
            return
        val cl_word = ele.findViewById<ConstraintLayout>(R.id.cl_item_word)
        //判断是否为答案
        if (isAnswer(ele.findViewById<StrokeTextView>(R.id.stv_word).text.toString())) {
            //播放点击音
            SoundPlayer.play(R.raw.button_clicked)
            //隐藏文字框
            cl_word.visibility = View.GONE
            //播放消除动画
            ele.findViewById<LottieAnimationView>(R.id.lav_blast).apply {
                visibility = View.VISIBLE
                playAnimation()

            }
            // Hiding the word box above also makes later taps on this bubble return early until
            // resetBubble shows the box again.
            onWordGuessHitListener?.invoke(true)
        } else {
            // A wrong bubble stays tappable, so each further tap plays this sound and reports
            // false again. Its red styling lasts until the bubble is reset.
            SoundPlayer.play(R.raw.answer_wrong_2)
            cl_word.setBackgroundResource(R.drawable.bg_word_guess_text_wrong)
            ele.findViewById<StrokeTextView>(R.id.stv_word).apply {
                this.setTextColor(Color.parseColor("#EB050B"))
                setStrokeColor("#FFFFFF")
            }
            onWordGuessHitListener?.invoke(false)
        }
    }

    /**
     * 是否为答案
     */
    private fun isAnswer(text: String) = answerList.contains(text)

    /**
     *动画监听
     */
    class BubbleAnimatorListener(private val bubble: View) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {
        }

        // This only logs when the blast finishes. The bubble is restored later, when its fall
        // animator ends and calls resetBubble.
        override fun onAnimationEnd(p0: Animator) {
            LogUtils.d(
                "WordGuessMgr",
                "删除view：${bubble.tag}"
            )
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
        }
    }

    /**
     * 从戳破动画或者滑出界面之后重置bubble
     */
    private fun resetBubble(bubble: ConstraintLayout) {
        //将动画xml隐藏，文字框显示
        bubble.findViewById<ConstraintLayout>(R.id.cl_item_word).visibility = View.VISIBLE
        //隐藏播放好的Lottie，停止动画
        bubble.findViewById<LottieAnimationView>(R.id.lav_blast).apply {
            visibility = View.GONE
            cancelAnimation()
        }
        bubble.visibility = View.VISIBLE
        // The bubble is placed relative to the last x given to any bubble, sent back above the
        // top, and after restyling it starts falling again after a fixed 400 ms.
        bubble.layoutParams.let {
            //随机改变x坐标，重置为不可见y
            val x = placeBubbleX(xOffset, bubble.tag as Int, it)
            xOffset = x
            bubble.x = xOffset.toFloat()
            bubble.y = (0 - it.height).toFloat()
            //判断替换内容
            bubble.findViewById<StrokeTextView>(R.id.stv_word).apply {
                this.setTextColor(Color.parseColor("#FFFDEE"))
                setStrokeColor("#8B4B38")
            }
            // With 7 words, bubbles 7, 8 and 9 draw from answerList. The cursor moves before
            // reading, so with 3 answers and answerIndex left at 3 by setWords, the next answer
            // slot wraps to answer 0.
            if (bubble.tag as Int >= textList.size) {//说明需要显示答案
                answerIndex++
                if (answerIndex >= answerList.size) //防止溢出
                    answerIndex = 0
                bubble.findViewById<StrokeTextView>(R.id.stv_word).text =
                    answerList[answerIndex]
            } else {//显示文字
                // textIndex is shared by all text slots, so after its first fall a bubble can show
                // any word in textList, not only its original one.
                textIndex++
                if (textIndex >= textList.size) //防止溢出
                    textIndex = 0
                bubble.findViewById<StrokeTextView>(R.id.stv_word).text =
                    textList[textIndex]
            }
            bubble.findViewById<ConstraintLayout>(R.id.cl_item_word)
                .setBackgroundResource(R.drawable.bg_word_guess_text)
            //开启循环动画
            startBubbleAnimator(bubble, 400)
        }
    }

    /**
     * 给泡泡制造动画
     */
    private fun startBubbleAnimator(bubble: ConstraintLayout, delay: Int) {
        //从顶部顺着向下弹出循环动画
        val bubbleAnimator = ObjectAnimator.ofFloat(
            bubble,
            "translationY",
            -bubble.layoutParams.height.toFloat(),
            this@WordGuessGameLayout.height + bubble.layoutParams.height.toFloat()
        )
        //时间一样，但是启动时间不一样，导致字和答案随机出现
        bubbleAnimator.apply {
            // The bubble moves from one bubble height above the top to one bubble height below
            // this layout's bottom over 4 s. It fully leaves the view before being reset, and this
            // layout's height must already be measured.
            duration = 4000
            //泡泡弹出同动画，使用tag具备一定延迟
            startDelay = delay.toLong()
        }
        //打印当前持有的tag和key
        bubbleAnimator.addListener(LogAnimatorListener(bubble))
        bubbleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                // cancel() also ends the animator, so this check stops stopAnimations from
                // restarting the bubble.
                if (stopped.not()) {
                    resetBubble(bubble)
                }
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        //开始动画
        bubbleAnimator.start()
        // This replaces any earlier animator stored for this bubble, so the map holds only the
        // newest one.
        animationMap[bubble] = bubbleAnimator
    }


    /**
     * 填充气泡中的文字
     */
    private fun fillBubbleTexts(list: ArrayList<String>) {
        // With 7 words and 3 answers, bubbles 0–6 get words 0–6 and textIndex ends at 6. Bubbles
        // 7–9 get answers 0, 1 and 2, and answerIndex ends at 3. If there are more answer slots
        // than answers, answers repeat from the first.
        repeat(childCount) { index ->
            val bubble = getChildAt(index) as ConstraintLayout
            //如果index>textList.size,开始替换1个字
            if (index >= list.size) {//这条属于隐藏的答案
                //填入答案
                if (this.answerIndex >= answerList.size)//防止index超出，直接从第一个开始
                    this.answerIndex = 0
                val text = answerList[this.answerIndex]
                //填入文本
                bubble.findViewById<StrokeTextView>(R.id.stv_word).text = text
                this.answerIndex++
            } else {//这条属于普通文字
                // 填入气泡文本
                bubble.findViewById<StrokeTextView>(R.id.stv_word).text = list[index]
                textIndex = index
            }
        }
    }

    /**
     * 设置文字以及隐藏的答案
     */
    fun setWords(textIn: ArrayList<String>,rightTextListIn: ArrayList<String>){
        // Both lists are cleared and refilled with copies of the contents, and both cursors
        // restart at 0 before the bubbles are filled.
        textIndex = 0
        answerIndex = 0
        textList.clear()
        textList.addAll(textIn)
        answerList.clear()
        answerList.addAll(rightTextListIn)
        fillBubbleTexts(textIn)

    }

    /**
     * 暂停气泡动画
     */
    fun pauseAnimations() {
        // Paused animators keep their progress and carry on from it in resumeAnimations.
        for (item: ObjectAnimator in animationMap.values) {
            item.pause()
        }
    }

    /**
     * 停止气泡动画并清除Map
     */
    fun stopAnimations() {
        stopped = true//防止后续动画触发不必要的逻辑
        for (item: ObjectAnimator in animationMap.values) {
            item.cancel()
        }
        // After clearing, pause and resume have nothing to act on until startAnimations builds new
        // animators.
        animationMap.clear()
    }

    /**
     * 重置所有Bubble的逻辑
     */
    fun resetLayout() {
        // This restores each bubble's look, position and starting word, but it doesn't restart
        // animators, clear stopped or move the cursors. Placement starts from xOffset 0.
        xOffset = 0
        repeat(childCount) { index ->
            //随机改变x坐标，重置为不可见y
            (getChildAt(index) as ConstraintLayout).let { bubble ->
                //将动画xml隐藏，文字框显示
                bubble.findViewById<ConstraintLayout>(R.id.cl_item_word).visibility = View.VISIBLE
                //隐藏播放好的Lottie，停止动画
                bubble.findViewById<LottieAnimationView>(R.id.lav_blast).apply {
                    visibility = View.GONE
                    cancelAnimation()
                }
                bubble.visibility = View.VISIBLE
                bubble.layoutParams.let {
                    //随机改变x坐标，重置为不可见y
                    val x = placeBubbleX(xOffset, index, it)
                    xOffset = x
                    bubble.x = xOffset.toFloat()
                    bubble.y = (0 - it.height).toFloat()
                    //将文本重新替换为基本文字
                    bubble.findViewById<StrokeTextView>(R.id.stv_word).apply {
                        this.setTextColor(Color.parseColor("#FFFDEE"))
                        setStrokeColor("#8B4B38")
                    }
                    if (index >= textList.size) {//文字用完了，显示空白泡泡
                        bubble.findViewById<StrokeTextView>(R.id.stv_word).text = ""
                    } else {//显示文字
                        bubble.findViewById<StrokeTextView>(R.id.stv_word).text =
                            textList[index]
                    }
                    bubble.findViewById<ConstraintLayout>(R.id.cl_item_word)
                        .setBackgroundResource(R.drawable.bg_word_guess_text)
                }
            }
        }
    }

    /**
     * 继续气泡动画
     */
    fun resumeAnimations() {
        for (item: ObjectAnimator in animationMap.values) {
            item.resume()
        }
    }

    /**
     * 开始气泡动画
     */
    fun startAnimations() {
        // stopped is cleared first so each new animator's end listener can recycle its bubble.
        stopped = false
        // Delays grow by 400 ms per index, so bubble 0 starts after 400 ms and bubble 9 after 4000
        // ms, as the first bubble finishes its 4 s fall.
        repeat(childCount) { index ->
            //从顶部顺着向下弹出循环动画
            val bubble = getChildAt(index) as ConstraintLayout
            //每隔400毫秒延迟弹出，防止太密集
            val delay = (index + 1) * 400

            //放入消息队列，防止layout未加载完毕
            bubble.post { startBubbleAnimator(bubble, delay) }
        }
    }

    /**
     * This logs the bubble's tag and current word each time a fall begins, including every restart
     * after a reset.
     */
    class LogAnimatorListener(private val layout: ConstraintLayout) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
            LogUtils.d(
                "WordGuessMgr",
                "当前动画view：${layout.tag}，当前字：${layout.findViewById<StrokeTextView>(R.id.stv_word).text}"
            )
        }
    }
}
