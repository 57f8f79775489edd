package com.poc.idiomx.func.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.databinding.CptGoldcoinBinding
import com.poc.idiomx.func.main.dialog.GoldCoinWithDrawDlg
import com.poc.idiomx.getCenterLocationInWindow
import com.poc.idiomx.net.bean.CoinInfo
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * 金币组件: the current user's coins, live; its withdraw button opens GoldCoinWithDrawDlg, and
 * iv_coin is where flying coins land.
 */
class GoldCoinCpt(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = CptGoldcoinBinding.inflate(LayoutInflater.from(context), this, true)

    private val balance = UserBalanceObserver({ it.coinInfoData }) {
        binding.stvGoldCoin.text = "${it?.existingCoin ?: 0}"
    }

    init {
        binding.stvCoinWithdraw.setOnClickListener {
            GoldCoinWithDrawDlg(FragmentManager.findFragment<BaseFragment>(this)).enqueue()
        }
    }

    /** 金币飞行的终点: the centre of iv_coin in window coordinates **/
    fun coinLocation(): IntArray = binding.ivCoin.getCenterLocationInWindow()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        balance.start()
    }

    override fun onDetachedFromWindow() {
        balance.stop()
        super.onDetachedFromWindow()
    }
}

/**
 * Follows the current user and, through it, one of its balances (coins or cash): whenever the
 * user or that balance changes, show gets the balance (null before the first one arrives).
 */
internal class UserBalanceObserver(
    private val select: (UserBean) -> LiveData<CoinInfo>,
    private val show: (CoinInfo?) -> Unit
) {
    private val userData = AppViewModelProvider.instance[UserViewModel::class.java].userData
    private var balanceData: LiveData<CoinInfo>? = null
    private val balanceObserver = Observer<CoinInfo> { show(it) }
    private val userObserver = Observer<UserBean?> { user ->
        balanceData?.removeObserver(balanceObserver)
        balanceData = user?.let(select)
        balanceData?.observeForever(balanceObserver) ?: show(null)
    }

    fun start() = userData.observeForever(userObserver)

    fun stop() {
        userData.removeObserver(userObserver)
        balanceData?.removeObserver(balanceObserver)
        balanceData = null
    }
}
