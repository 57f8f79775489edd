/*
 * Keeps the user's coin and cash balances in step with a server-side order flow. loadCoinInfoList
 * builds a code-to-CoinInfo map and pushes the "coin" and "cash" entries into the user's LiveData.
 * operateCashIn and operateCashOut first change the in-memory balance on the main thread. They
 * then record a local order, submit it, execute it and delete it on a dedicated single thread.
 * hasPendingOrders must run before processAllPendingOrders, because it loads the leftover orders
 * that the latter retries.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.CoinInfo
import com.poc.idiomx.notify
import com.poc.idiomx.persistence.db.CoinOrderBean
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.CoinRepository
import com.poc.idiomx.repository.IdiomRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

class CoinOptViewModel(private val userDataLiveData: MutableLiveData<UserBean>) : ViewModel() {

    /**
     * Set after the first load so that later non-forced initData calls skip the network fetch.
     */
    private var isDataInitialized: Boolean = false

    /**
     * Null until the first successful load; afterwards it is replaced wholesale on each reload.
     */
    private var coinInfoMap: HashMap<String, CoinInfo>? = null

    private val coinOptRepository: CoinRepository = CoinRepository()

    private val idiomRepository: IdiomRepository = IdiomRepository()

    /**
     * Snapshot filled by hasPendingOrders and consumed, then reset to null, by
     * processAllPendingOrders.
     */
    private var pendingOrders: List<CoinOrderBean>? = null

    /**
     * One thread, so local order writes and server calls from every operation run one at a time in
     * submission order.
     */
    private val orderContext: ExecutorCoroutineDispatcher = newSingleThreadContext("coin_order_thread")

    /**
     * 初始化金币信息列表
     */
    @Throws(NetworkException::class)
    suspend fun initData(forceInitialize: Boolean) {
        if (forceInitialize) {
            isDataInitialized = false
            coinInfoMap?.clear()
        }
        if (isDataInitialized) {
            return
        }
        // 拉取Coin信息列表
        loadCoinInfoList()
        // Set even when loadCoinInfoList returned early for a missing user, so only a forced call
        // will fetch again.
        isDataInitialized = true
    }

    @Throws(NetworkException::class)
    suspend fun loadCoinInfoList() {
        // Without a user there is nowhere to publish balances, so the fetch is skipped.
        if (userDataLiveData.value == null) {
            return
        }
        val list = coinOptRepository.fetchCoinInfo()
        val hashMap = hashMapOf<String, CoinInfo>()
        list.forEach {
            // A null coinCode throws here; if two entries share a code, the later one wins.
            hashMap[it.coinCode!!] = it
        }
        coinInfoMap = hashMap
        // The user's live balances are what the screens read.
        userDataLiveData.value?.coinInfoData?.notify(hashMap["coin"])
        userDataLiveData.value?.cashInfoData?.notify(hashMap["cash"])
    }

    /**
     * Returns null before the first load or for an unknown code.
     */
    fun getCoinInfo(coinCode: String): CoinInfo? {
        return coinInfoMap?.get(coinCode)
    }

    /**
     * 收入
     *
     * 数据会优先修改内存中的数据，再向服务器修改
     */
    fun operateCashIn(coinCode: String, coins: Int, desc: String = "充值") {
        LogUtils.d("CashInCoin", "desc = $desc coin = $coins")
        val userData = userDataLiveData.value ?: return
        GlobalScope.launch(Dispatchers.Main) {
            // 1. 变更金币或者现金  内存修改
            val coinInfo: MutableLiveData<CoinInfo> = if ("coin" == coinCode) {
                userData.coinInfoData
            } else {
                userData.cashInfoData
            }
            // Both totals rise by the same amount, e.g. 50 coins turn 100/100 into 150/150; if
            // there is no value yet, the order is still recorded below.
            coinInfo.value?.let {
                it.totalCoin += coins
                it.existingCoin += coins
                coinInfo.notify()
            }
            withContext(orderContext) {
                // 2. 本地加数据
                val order = CoinOrderBean().apply {
                    optTime = System.currentTimeMillis()
                    userId = userData.userId
                    // Type 0 marks income; operateCashOut uses 1.
                    optType = 0
                    this.coinCode = coinCode
                    optCoin = coins
                    this.desc = desc
                }
                // Stored locally before any network call, so a failure leaves a record that
                // hasPendingOrders can find.
                coinOptRepository.addCoinOrder(order)
                // 3. 网络操作
                try {
                    // 1）申请订单，获取订单ID
                    val orderId = coinOptRepository.submitCoinOrder(order)
                    order.orderId = orderId
                    // Persisting the server ID lets a later retry skip resubmission and execute
                    // directly.
                    coinOptRepository.updateCoinOrder(order)
                    // 2）操作订单
                    coinOptRepository.executeCoinOrder(orderId)
                    // 3）申请通过，删除缓存（缓存在前面已经放了）
                    coinOptRepository.deleteCoinOrder(order)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 网络错误时，除 3008 外清理缓存
                    if (e is NetworkException) {
                        // Error code 3008 keeps the local order for retry, other network errors
                        // drop it, and non-network exceptions also leave it in place. The
                        // in-memory balance change is not undone in any case.
                        when (e.errorCode) {
                            3008 -> {
                                // 不删除缓存留给下一次
                            }
                            else -> {
                                // 清理缓存
                                coinOptRepository.deleteCoinOrder(order)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 支出
     */
    fun operateCashOut(coinCode: String, coins: Int, desc: String = "消费") {
        val userData = userDataLiveData.value ?: return
        GlobalScope.launch(Dispatchers.Main) {
            // 1. 变更金币或者现金  内存修改
            if ("coin" == coinCode) {
                userData.coinInfoData.value?.let {
                    it.totalCoin -= coins
                    it.existingCoin -= coins
                }
                // Called even when the value is null, unlike the income path.
                userData.coinInfoData.notify()
            } else {
                userData.cashInfoData.value?.let {
                    it.totalCoin -= coins
                    it.existingCoin -= coins
                }
                userData.cashInfoData.notify()
            }
            withContext(orderContext) {
                // 2. 本地加数据
                val order = CoinOrderBean().apply {
                    optTime = System.currentTimeMillis()
                    userId = userData.userId
                    optType = 1
                    this.coinCode = coinCode
                    optCoin = coins
                    this.desc = desc
                }
                coinOptRepository.addCoinOrder(order)
                // 3. 网络操作
                try {
                    // 1）申请订单，获取订单ID
                    val orderId = coinOptRepository.submitCoinOrder(order)
                    order.orderId = orderId
                    coinOptRepository.updateCoinOrder(order)
                    // 2）操作订单
                    coinOptRepository.executeCoinOrder(orderId)
                    // 3）申请通过，删除缓存（缓存在前面已经放了）
                    coinOptRepository.deleteCoinOrder(order)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 网络错误时，除 3008 外清理缓存
                    if (e is NetworkException) {
                        when (e.errorCode) {
                            3008 -> {
                                // 不删除缓存留给下一次
                            }
                            else -> {
                                // 清理缓存
                                coinOptRepository.deleteCoinOrder(order)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否有待处理的订单
     */
    suspend fun hasPendingOrders(): Boolean {
        return withContext(orderContext) {
            // Throws if no user is set; running on orderContext means the read sees every order
            // write queued before it.
            pendingOrders = coinOptRepository.getCoinOrders(userDataLiveData.value!!.userId)
            return@withContext pendingOrders?.isNotEmpty() == true
        }
    }

    /**
     * 1. 拿到订单但是没有订单ID的，通过接口生成ID并更新到数据库
     * 2. 有ID的订单请求服务器：
     *   成功：删除订单
     *   3008：抛出异常，不删除缓存
     *   其他错误：删除缓存
     */
    suspend fun processAllPendingOrders() {
        withContext(orderContext) {
            // Only orders captured by the last hasPendingOrders call are handled; if it was never
            // called, nothing runs.
            pendingOrders?.forEach { pendingOrder ->
                if (pendingOrder.orderId == null) {
                    pendingOrder.orderId =
                        coinOptRepository.submitCoinOrder(pendingOrder)
                    coinOptRepository.updateCoinOrder(pendingOrder)
                }
                // If submitCoinOrder yields no ID, the order stays stored for a later pass.
                if (pendingOrder.orderId == null) {
                    // 获取不到ID 暂时不处理
                } else {
                    try {
                        val result = coinOptRepository.executeCoinOrder(pendingOrder.orderId!!)
                        // A false result keeps the order without throwing.
                        if (result) {
                            coinOptRepository.deleteCoinOrder(pendingOrder)
                        }
                    } catch (e: NetworkException) {
                        // Rethrowing stops the loop, so the remaining orders are skipped and
                        // pendingOrders is not cleared.
                        if (e.errorCode == 3008) {
                            // 不删除缓存，交给调用方处理
                            throw e
                        } else {
                            // 出错放弃缓存
                            coinOptRepository.deleteCoinOrder(pendingOrder)
                        }
                    }
                }
            }
            // 清空全部pending 订单
            pendingOrders = null
        }
    }

    override fun onCleared() {
        // Frees the dedicated order thread.
        orderContext.close()
    }

}
