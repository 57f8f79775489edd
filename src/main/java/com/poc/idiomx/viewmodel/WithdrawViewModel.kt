/*
 * Loads the cash-out rules from the withdraw repository, filters and sorts them into display
 * items, and publishes them through LiveData for a withdraw screen. initWithdrawList fetches the
 * rules, stores the raw response in mData and posts the list that configData builds. The
 * conversion helpers derive a gold-to-cash rate from that posted list, so they fall back to a
 * default until a load has succeeded.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.CashOutRuleBean
import com.poc.idiomx.net.bean.CashOutRuleResponseBean
import com.poc.idiomx.net.bean.CheckWithdrawResponseBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.WithdrawItem
import com.poc.idiomx.repository.UserRepository
import com.poc.idiomx.repository.WithdrawRepository
import com.poc.idiomx.viewmodel.event.Event
import com.poc.idiomx.viewmodel.event.State
import java.text.NumberFormat
import java.util.Collections

class WithdrawViewModel : ViewModel() {

    private val repository = WithdrawRepository()
    private val userRepository = UserRepository()
    companion object {
        const val EVENT_GET_WITHDRAW_LIST = 1
        const val EVENT_CHECK_WITHDRAW = 2
        const val EVENT_GET_USER_INFO = 3
        const val EVENT_WITHDRAW = 4
    }
    val stateData = MutableLiveData<Event<State>>()
    val withdrawListLiveData = MutableLiveData<ArrayList<WithdrawItem>>()
    var mData: CashOutRuleResponseBean? = null
    var mWithdrawSuccessItem: WithdrawItem? = null
    val checkWithdrawLiveData = MutableLiveData<Event<CheckWithdrawResponseBean?>>()
    val userInfoLiveData = MutableLiveData<UserInfoResponseBean>()

    /**
     * Skips the request when a list is already cached, unless force is set. mData is assigned
     * before configData runs, so if configData throws, mData holds the new response but no list is
     * posted. postValue lets this run off the main thread.
     */
    suspend fun initWithdrawList(force: Boolean = false) {
        if (!force && withdrawListLiveData.value != null) return
        val res = repository.getCashOutRuleList()
        mData = res
        withdrawListLiveData.postValue(configData(res))
    }

    /**
     * Throws NetworkException when withdrawAmounts is null or empty. Sorts that list in place by
     * coinAmount.
     */
    private fun configData(result: CashOutRuleResponseBean): ArrayList<WithdrawItem> {
        val data = result.withdrawAmounts
        if (data == null || data.isEmpty()) {
            throw NetworkException(-1, "data is empty")
        }
        val list = ArrayList<WithdrawItem>(data.size)
        Collections.sort(data) { o1, o2 -> compareCoinAmounts(o1, o2) }
        val numberFormat = NumberFormat.getInstance()
        // The flag is set when any rule of a type other than 0 has a state outside 2, 5 and 6.
        // realGold keeps the realCurrency of the last such rule of a type other than 2, which
        // after sorting is the one with the highest coinAmount.
        var flagNewOrNormalExist = false
        var realGold: Double? = null
        data.forEach {
            if (it.withdrawType != 0) {
                if (it.state != 2 && it.state != 5 && it.state != 6) {
                    flagNewOrNormalExist = true
                }
            }
            if (it.withdrawType != 2) {
                if (it.state != 2 && it.state != 5 && it.state != 6) {
                    realGold = it.realCurrency!!.toDouble()
                }
            }
        }
        // Type 0 rules are dropped when the flag is set, when their own state is outside 2, 5 and
        // 6, or when realGold exceeds their realCurrency. Type 1 rules are dropped on the flag or
        // the realGold test. Rules of any other type are always kept. For example, if a type 2
        // rule has state 1, the flag is set, so every type 0 and type 1 rule is removed.
        data.forEach {
            if (it.withdrawType == 0) {
                if (flagNewOrNormalExist || (it.state != 2 && it.state != 5 && it.state != 6)) {
                    return@forEach
                }
                if (realGold != null && realGold!! > it.realCurrency!!.toDouble()) {
                    return@forEach
                }
            } else if (it.withdrawType == 1) {
                if (flagNewOrNormalExist) {
                    return@forEach
                }
                if (realGold != null && realGold!! > it.realCurrency!!.toDouble()) {
                    return@forEach
                }
            }
            val item = WithdrawItem()
            val cash = it.realCurrency
            val gold = it.coinAmount
            item.title = IdiomAppState.getContext().getString(
                R.string.money_symbol,
                numberFormat.format(cash!!.toDouble())
            )
            // Only the coinCode "coin" gets the plain gold label; every other code, null included,
            // gets the game-gold label.
            item.desc =
                if (it.coinCode == "coin") IdiomAppState.getContext().getString(
                    R.string.consume_gold_symbol,
                    gold.toString()
                ) else {
                    IdiomAppState.getContext().getString(
                        R.string.consume_game_gold_symbol,
                        gold.toString()
                    )
                }
            item.cashOutId = it.cashOutId
            item.gold = gold
            item.money = cash.toDouble()
            item.mWithdrawType = it.withdrawType
            item.limitSignDays = it.limitSignDays
            item.limitBreakTimes = it.limitBreakTimes
            item.coinCode = it.coinCode
            list.add(item)
        }
        return list
    }

    /**
     * A null bean or a null coinAmount counts as -1, so it sorts first. For example, 300 against
     * 100 gives 200, which is positive, so 100 sorts ahead of 300.
     */
    private fun compareCoinAmounts(o1: CashOutRuleBean?, o2: CashOutRuleBean?) =
        (o1?.coinAmount ?: -1) - (o2?.coinAmount ?: -1)

    fun getWithdrawRecord(nextCursor: Long?) {

    }

    fun getWithdrawList() {

    }

    fun requestWithdraw(
        cashOutId: Int, cashOutGold: Int, account: String, accountName: String,
        withdrawType: Int, currentItem: WithdrawItem? = null,
        cashOutMoney: Double? = null, partner: Int? = 0, coinCode: String? = null
    ) {
    }

    fun checkWithdraw(cashOutId: Int, partner: Int? = 0, coinCode: String? = null) {
    }

    fun getUserInfo() {
    }


    // 今日是否已提现
    fun isTodayWithdraw() = mData?.isTodayWithdraw == 1

    /**
     * The rate is gold per unit of money taken from the first listed item, or 10000 when the list
     * is empty or not yet loaded. For example, with a first item of 3000 gold and 0.3 money, the
     * rate is 10000, so 5000 gold gives 0.5.
     */
    fun exchangeCoin2Cash(gold: Int): Double {
        var scale = 10000.0
        if ((withdrawListLiveData.value?.size ?: -1) > 0) {
            scale = withdrawListLiveData.value!![0].gold.toDouble() /
                    withdrawListLiveData.value!![0].money
        }
        return exchangeCoin2Cash(gold, scale)
    }
    // 金币兑换成现金
    fun exchangeCoin2Cash(gold: Int, scale: Double) = gold / scale

    fun exchangeCoin2FormatCash(gold: Int): String {
        val f = exchangeCoin2Cash(gold)
        // Rounds to two decimals using the default locale, so 0.5 becomes "0.50".
        return String.format("%.2f", f)
    }

    fun exchangeCoin2FormatCash(gold: Int, scale: Double): String {
        val f = exchangeCoin2Cash(gold, scale)
        return String.format("%.2f", f)
    }
}
