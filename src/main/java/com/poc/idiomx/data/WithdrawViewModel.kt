/*
 * Drives withdrawal: it loads cash-out rules and coin info, checks a withdrawal, then submits it.
 * checkWithdraw, refreshWithdrawData and submitWithdraw each post Loading on statusLiveData,
 * launch on the main dispatcher, and then post Success or Error with an operation number (1
 * refresh, 2 check, 3 submit) so observers can tell which call the status belongs to. Cash-out
 * rules are cached in cashOutRuleLiveData: the loaders skip fetching when it is set,
 * findLimitBreakRule reads it, and submitWithdraw edits it in place after the server accepts a
 * withdrawal. The lazily obtained coin view model handles pending orders, coin info and cash-out
 * bookkeeping.
 */
package com.poc.idiomx.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.ads.UserValueManager
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.adconfig.AdValueConfig
import com.poc.idiomx.data.resource.Resource
import com.poc.idiomx.viewmodel.event.State
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.CashOutRuleBean
import com.poc.idiomx.net.bean.CashOutRuleResponseBean
import com.poc.idiomx.net.bean.CheckWithdrawRequestBean
import com.poc.idiomx.net.bean.CheckWithdrawResponseBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.WithdrawRequestBean
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.CashRepository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.poc.idiomx.notify

/**@Description 提现ViewModel*/
class WithdrawViewModel : ViewModel {
    /**
     * Resolved on first access through IdiomViewModelInitializer, not when this view model is built.
     */
    private val idiomViewModel by lazy(IdiomViewModelInitializer)

    /**
     * Lazily obtained like idiomViewModel, so it is not resolved until refreshWithdrawData or
     * submitWithdraw first uses it.
     */
    protected val optViewModel by lazy(OptViewModelInitializer)

    /**
     * Source of the check, rule-fetch and withdraw requests made here.
     */
    private val repository: CashRepository = CashRepository()

    /**
     * Carries Loading, Success or Error tagged 1, 2 or 3 for refresh, check and submit
     * respectively.
     */
    val statusLiveData: MutableLiveData<Resource<State>> = MutableLiveData()

    /**
     * Acts as a cache: a non-null value makes loadCashOutRule (without force) and
     * refreshWithdrawData skip the fetch.
     */
    val cashOutRuleLiveData: MutableLiveData<CashOutRuleResponseBean> = MutableLiveData()

    private val userInfoLiveData: MutableLiveData<UserInfoResponseBean> = MutableLiveData()

    val checkWithdrawLiveData: MutableLiveData<Resource<CheckWithdrawResponseBean>> = MutableLiveData()


    private val userData: MutableLiveData<UserBean>

    constructor(userDataLiveData: MutableLiveData<UserBean>) : super() {
        userData = userDataLiveData
    }

    /**
     * Holds what repository.withdraw returned on the last successful submit; only this class can
     * set it.
     */
    var filterId: String? = null
        private set

    /**
     * 获取个人提现次数过滤项
     */
    private suspend fun computeFilterIdSuspend(levelId: Int): Int {
        val adValueConfig = ABTestManager.getConfigBean(1171) as AdValueConfig
        val level = UserValueManager.getCrowdOfLevel(levelId)
        LogUtils.d(
            "UserValueManager",
            "提现关卡${levelId} 价值人群 $level 过滤id ${adValueConfig.getWithdrawalNumber(level)}"
        )
        // A null withdrawal number for the crowd level becomes 0, so the request always carries a
        // filter id.
        return adValueConfig.getWithdrawalNumber(level) ?: 0
    }

    /**
     *  提现前校验
     */
    fun checkWithdraw(cashOutId: Int, coinCode: String = "coin", partner: Int = 1) {
        // A missing NetworkException code is reported as -1.
        statusLiveData.value = Resource(State.Loading(2))
        // Runs on the main dispatcher so statusLiveData.value can be assigned directly after the
        // suspending repository call.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val requestBean = CheckWithdrawRequestBean().apply {
                    this.cashOutId = cashOutId
                    this.coinCode = coinCode
                    this.partner = partner
                }
                val response = repository.checkWithdraw(requestBean)
                // The check result is published before status turns to Success(2).
                checkWithdrawLiveData.notify(Resource(response))
                statusLiveData.value = Resource(State.Success(2))
            } catch (e: Exception) {
                // NetworkException keeps its code and message; any other exception yields a bare
                // Error(2).
                if (e is NetworkException) {
                    statusLiveData.value =
                        Resource(State.Error(e.errorCode ?: -1, e.message, 2))
                } else {
                    statusLiveData.value = Resource(State.Error(2))
                }
            }
        }
    }

    /**
     * 找到可达成指定关卡的提现规则
     */
    fun findLimitBreakRule(limitBreakTimes: Int): CashOutRuleBean? {
        // Keeps only rules with commonState 6, coin code "coin" and the requested limitBreakTimes;
        // null when rules are not loaded or withdrawAmounts is null.
        val rules = cashOutRuleLiveData.value?.withdrawAmounts?.let {
            ArrayList<CashOutRuleBean>().apply {
                it.forEach { bean ->
                    if (bean.commonState == 6
                        && bean.coinCode == "coin"
                        && bean.limitBreakTimes == limitBreakTimes){
                        add(bean)
                    }
                }
            }
        }
        // Returns the first match in list order, e.g. with matches at positions 2 and 5 of
        // withdrawAmounts, the one at position 2; null when nothing matches.
        return if (null != rules && rules.isNotEmpty()) {
            rules[0]
        } else null
    }

    /**
     * 加载提现规则
     */
    suspend fun loadCashOutRule(force: Boolean = false) {
        // Without force, an already loaded rule set is reused and no request is made; force=true
        // always refetches.
        if (!force && null != cashOutRuleLiveData.value) return
        // The fetch runs on IO while the caller suspends on await, which rethrows any fetch
        // failure to the caller since nothing here catches it.
        val rule = GlobalScope.async(Dispatchers.IO) {
            repository.fetchCashOutRule()
        }
        cashOutRuleLiveData.notify(rule.await())
    }

    /**
     * 拉取提现数据
     */
    fun refreshWithdrawData() {
        statusLiveData.value = Resource(State.Loading(1))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Both IO jobs start before either is awaited, so coin-info loading and the rule
                // fetch run concurrently.
                val optLiveData = GlobalScope.async(Dispatchers.IO) {
                    // Pending orders are processed before loadCoinInfoList is called.
                    if (optViewModel.hasPendingOrders()) {
                        optViewModel.processAllPendingOrders()
                    }
                    optViewModel.loadCoinInfoList()
                }
                val cashOutRuleJob: Deferred<Unit> = GlobalScope.async(Dispatchers.IO) {
                    // Unlike loadCashOutRule there is no force option here, so a refresh never
                    // reloads rules already present.
                    if (null != cashOutRuleLiveData.value) {
                        // 已经有了不用再拉了
                        return@async
                    }
                    this@WithdrawViewModel.cashOutRuleLiveData.notify(repository.fetchCashOutRule())
                }
                // Awaiting rethrows a failure of either job into the catch block; Success(1) is
                // posted only after both finish.
                optLiveData.await()
                cashOutRuleJob.await()
                statusLiveData.notify(
                    Resource(State.Success(1))
                )
            } catch (e: Exception) {
                // Unlike checkWithdraw, this uses errorMsg rather than message.
                if (e is NetworkException) {
                    statusLiveData.notify(
                        Resource(State.Error(e.errorCode ?: -1, e.errorMsg, 1))
                    )
                } else {
                    statusLiveData.value = Resource(State.Error(1))
                }
            }
        }
    }

    fun submitWithdraw(cashOutId: Int, rewardAmount: Int, isQuickCashOut: Int, coinCode: String, levelId: Int) {
        statusLiveData.value = Resource(State.Loading(3))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val requestBean = WithdrawRequestBean().apply {
                    this.cashOutId = cashOutId
                    this.coinCode = coinCode
                    this.partner = 1
                }

                //查询过滤项
                requestBean.personLimitFilterId = computeFilterIdSuspend(levelId)
                // The filter id is computed from levelId first because the request must carry it.
                filterId = repository.withdraw(requestBean)
                // On success the cached rules are edited locally instead of refetched; if rules
                // were never loaded, !! throws and the catch posts Error(3).
                val localData = cashOutRuleLiveData.value!!
                localData.firstTimeWithdraw = 0
                localData.todayWithdraw = 1
                // isQuickCashOut 0 clears the quick-withdraw flags; any other value clears
                // newUserExclusive and normalWithdrawSuccess.
                if (isQuickCashOut == 0) {
                    localData.quickWithdraw = 0
                    localData.quickWithdrawSuccess = 0
                } else {
                    localData.newUserExclusive = 0
                    localData.normalWithdrawSuccess = 0
                }
                // Only the first rule with a matching cashOutId gets commonState 0, which also
                // removes it from findLimitBreakRule results, since those need state 6.
                localData.withdrawAmounts?.let {
                    for (cashOutRuleBean in it) {
                        if (cashOutRuleBean.cashOutId == cashOutId) {
                            cashOutRuleBean.commonState = 0
                            break
                        }
                    }
                }
                // Passes the coin code and reward amount to the coin view model, only after the
                // server accepted the withdrawal.
                optViewModel.operateCashOut(coinCode, rewardAmount, "提现")
                // Status 0 becomes 3; any other existing status is left as it is.
                if (localData.withdrawStatus == 0) {
                    localData.withdrawStatus = 3
                }
                statusLiveData.setValue(
                    Resource(State.Success(3))
                )
            } catch (e: Exception) {
                // The NetworkException message gets the withdraw_try_again string appended.
                if (e is NetworkException) {
                    statusLiveData.value = Resource(
                        State.Error(
                            e.errorCode ?: -1,
                            e.errorMsg + IdiomAppState.getContext()
                                .getString(R.string.withdraw_try_again), 3
                        )
                    )
                } else {
                    statusLiveData.value = Resource(State.Error(3))
                }
            }
        }
    }
}
