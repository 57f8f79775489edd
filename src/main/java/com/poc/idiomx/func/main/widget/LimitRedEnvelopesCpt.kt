package com.poc.idiomx.func.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.databinding.CptLimitEnvelopesBinding
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.task.ActivitiesProvider
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * 限时红包组件: how many limited envelopes are left today (the game's enterLimit less what has
 * been opened). The game exists once the bonus config has loaded, so the count follows that
 * config and then the game's obtainCount.
 */
class LimitRedEnvelopesCpt(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = CptLimitEnvelopesBinding.inflate(LayoutInflater.from(context), this, true)

    private val bonusData =
        AppViewModelProvider.instance[IdiomViewModel::class.java].universalBonusLiveData
    private var countData: MutableLiveData<Int>? = null
    private var maxCount = 0
    private val countObserver = Observer<Int> {
        binding.stvLimitCount.text = "${maxCount - (it ?: 0)}"
    }
    private val bonusObserver = Observer<UniversalBonusResponseBean> {
        countData?.removeObserver(countObserver)
        val game = ActivitiesProvider.getGame("Limited_1")
        maxCount = game?.maxCount ?: 0
        countData = game?.obtainCount
        countData?.observeForever(countObserver) ?: run { binding.stvLimitCount.text = "0" }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bonusData.observeForever(bonusObserver)
    }

    override fun onDetachedFromWindow() {
        bonusData.removeObserver(bonusObserver)
        countData?.removeObserver(countObserver)
        countData = null
        super.onDetachedFromWindow()
    }
}
