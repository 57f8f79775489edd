/*
 * Fetches remote A/B-test configuration for each sid, caches the parsed config beans and publishes
 * each sid's request state through one LiveData per sid. A request snapshots the client parameters
 * into a RequestBean and stores it in requestMap before sending. The callbacks apply a result only
 * if that same snapshot is still stored. On success the JSON is saved into the bean's cache and
 * reloaded, statistics are uploaded, and Success is posted; otherwise Error is posted. A
 * buy-channel listener calls loadAllConfigs again when the reported channel differs from the one
 * captured at SDK initialization. Local config beans live in a separate map and are initialized
 * once on first access.
 */
package com.poc.idiomx.abtest

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.cpcphone.abtestcenter.AbtestCenterService
import com.cs.bd.ad.params.ClientParams
import com.cs.bd.buytracker.BuyCallbackAdapter
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.commerce.util.LogUtils
import com.cs.bd.commerce.util.Machine
import com.cs.bd.commerce.util.io.StringUtils
import com.cs.bd.commerce.util.statistics.Base104Statistic
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.abtest.bean.AbsConfigBean
import com.poc.idiomx.abtest.bean.AbsLocalConfigBean
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.abtest.bean.StoreConfigBean
import com.poc.idiomx.notify
import com.poc.idiomx.sdk.BuyChannelSdkProxy
import com.poc.idiomx.statistics.BaseSeq103OperationStatistic
import com.poc.idiomx.utils.AppUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Singleton holding state shared by the request coroutine, the service callbacks and any callers,
 * so its maps are either concurrent or accessed under a lock.
 */
object ABTestManager {
    private const val TAG = "ConfigManager"
    /**
     * SparseArray is not thread-safe; it is read and written only inside the synchronized
     * getConfigLiveData.
     */
    private val mConfigListenerMap = SparseArray<MutableLiveData<ConfigState>>()
    /**
     * Filled lazily by getConfigBean, keyed by sid; nothing here removes entries.
     */
    private val mConfigMap = ConcurrentHashMap<Int, AbsConfigBean>()
    /**
     * Filled by getLocalConfigBean; each bean is initialized once, before it is stored.
     */
    private val mLocalConfigMap = ConcurrentHashMap<Int, AbsLocalConfigBean>()

    // Written from the request coroutine and read by callbacks on other threads.
    private val requestMap = ConcurrentHashMap<Int, RequestBean>()
    /**
     * Set only in onBuyChannelSdkInitialized and compared against later buy info.
     */
    private var buyChannel: String? = null

    @JvmStatic
    fun getConfigBean(sid: Int): AbsConfigBean {
        // On a cache miss the factory creates the bean. Callers must pass a sid the factory knows,
        // otherwise the final !! throws.
        var configBean = mConfigMap[sid]
        if (configBean == null) {
            configBean = ABBeanFactory.getConfigBean(sid)
            configBean?.let {
                mConfigMap[sid] = it
            }
        }
        // Runs on every call, cache hit or not, and blocks the calling thread until the cached
        // object has been read.
        runBlocking { configBean?.readObjectByCache() }
        return configBean!!
    }

    /**
     * Captures the current channel, then reloads all configs whenever buy info reports a different
     * one. A null data object yields a null channel, so it triggers a reload whenever the stored
     * channel is non-null.
     */
    fun onBuyChannelSdkInitialized(){
        buyChannel = BuyChannelSdkProxy.getBuyChannel()
        BuyChannelSdkProxy.registerBuyChannelUpdateListener(object: BuyCallbackAdapter(){
            override fun onBuyInfo(data: UserInfo?) {
                if (buyChannel != data?.channel){
                    loadAllConfigs()
                }
            }
        })
    }

    @JvmStatic
    fun loadAllConfigs(){
        // The sids are requested one after the other in the same coroutine.
        GlobalScope.launch {
            Log.i("TestAB", "loadAllConfigs")
            // All four requests use the application context from IdiomAppState.
            requestConfig(IdiomAppState.getContext(),StoreConfigBean.SID)
            requestConfig(IdiomAppState.getContext(),AdConfigBean.SID)
            requestConfig(IdiomAppState.getContext(),1170)
            requestConfig(IdiomAppState.getContext(),1171)
        }
    }


    /** True once the last request for this sid ended in Success. */
    @JvmStatic
    fun isConfigLoaded(sid: Int): Boolean = getConfigLiveData(sid).value is ConfigState.Success

    @JvmStatic
    fun requestConfig(context: Context, sid: Int) {
        doRequestConfig(context, sid)
    }

    private fun doRequestConfig(context: Context, sid: Int) {
        // Loading is posted before any parameter is read, so observers see it even if building or
        // sending the request later throws.
        getConfigLiveData(sid).notify(ConfigState.Loading())
        val clientParams = ClientParams.getFromLocal(context)
        // The string resource is parsed with toInt outside the try block, so a non-numeric value
        // throws to the caller.
        val cid = context.resources.getString(R.string.commerce_cid).toInt()
        val cid2 =
            context.resources.getInteger(R.integer.cfg_commerce_statistic_id_105)
        val entrance = AbtestCenterService.Builder.Entrance.MAIN_PACKAGE

        //记录请求信息，防止在请求过程中ClientParams发生改变，出现数据错位
        val bean = RequestBean()
        // This local deliberately shadows the object-level buyChannel field; the field is not
        // updated here.
        val buyChannel = BuyChannelSdkProxy.getBuyChannel()
        val userFrom = BuyChannelSdkProxy.getSecondUserType()
        bean.local = StringUtils.toUpperCase(Machine.getCountry(context))
        bean.buyChannel = buyChannel
        bean.secondUserType = userFrom
        bean.cDays = clientParams.getCDays(context)
        // Encoded as 1 for upgrade and 2 otherwise, so the default of 0 in RequestBean means the
        // field was never filled.
        bean.isUpgrade = if (clientParams.isUpgrade) 1 else 2
        // Replaces any earlier snapshot for the same sid. The earlier request's callback then
        // fails its remove check, unless all five fields happen to be equal.
        requestMap.put(sid, bean)
        val service = AbtestCenterService.Builder()
            .sid(sid)
            .cid(cid)
            .cid2(cid2)
            .cversion(AppUtils.getVersionCodeByPkgName(context, context.packageName))
            .local(bean.local)
            .utm_source(bean.buyChannel)
            .user_from(bean.secondUserType)
            .entrance(entrance)
            .cdays(bean.cDays)
            .aid(Machine.getAndroidId(context))
            .isSafe(true)
            .isupgrade(bean.isUpgrade)
            .build(context)
        // The log message recomputes the version code, country and Android ID rather than reusing
        // the builder's values.
        LogUtils.i(
            TAG,
            "sid: " + sid
                    + " cid: " + cid
                    + " cid2: " + cid2
                    + " versionCode: " + AppUtils.getVersionCodeByPkgName(context, context.packageName)
                    + " locale: " + StringUtils.toUpperCase(Machine.getCountry(context))
                    + " buyChannel: " + bean.buyChannel
                    + " cdays: " + bean.cDays
                    + " androidID: " + Machine.getAndroidId(context)
                    + " userFrom: " + bean.secondUserType
        )
        // If send throws, the exception is only printed. The Loading state and the stored snapshot
        // stay as they are.
        try {
            service.send(object : AbtestCenterService.ResultCallback {
                override fun onResponse(s: String) {
                    // The callback applies its result only if the stored snapshot for this sid
                    // still equals its own, and takes it out in the same step. A newer request with
                    // different parameters replaces the entry, so a stale response is dropped.
                    // Equality is field-based, so a newer request with identical parameters still
                    // matches.
                    if (requestMap.remove(sid, bean)) {
                        LogUtils.i(TAG, "sid: $sid response: $s")
                        val holder = getConfigBean(sid)
                        // A null result covers an empty body, invalid JSON, a false success flag
                        // or a missing datas object. All of these lead to Error(-1) below.
                        val json = getDataJson(s)
                        if (json != null){
                            // Saving before reading makes the holder reflect the new data before
                            // Success is posted.
                            runBlocking {
                                holder.saveObjectToCache(json)
                                holder.readObjectByCache()
                            }
                            // The first upload records the request with associated object "200".
                            // The second records retention using the holder's freshly read
                            // abTestId and filterId.
                            val params1 = Base104Statistic.Statistic104Params()
                                .funId(STATISTIC_FUN_ID)
                                .sender(context.packageName)
                                .operationCode("ab_request")
                                .operationResult("1")
                                .entrance(sid.toString())
                                .associatedObj("200")
                                .remark("ok")
                            Base104Statistic.upload(context, false, params1)
                            val params = Base104Statistic.Statistic104Params()
                                .funId(STATISTIC_FUN_ID)
                                .sender(context.packageName)
                                .operationCode("ab_retention")
                                .operationResult("1")
                                .entrance(sid.toString())
                                .tabCategory(holder.abTestId.toString())
                                .position(holder.filterId.toString())
                            Base104Statistic.upload(context, false, params)
                            BaseSeq103OperationStatistic.uploadData(
                                0,
                                "1",
                                "ab_config_get",
                                0,
                                sid.toString()
                            )
                            getConfigLiveData(sid).notify(ConfigState.Success(holder))
                            // Returns early so the failure path below runs only when json is null.
                            return
                        }
                        // The code -1 marks a parse failure; onError passes the service's own code
                        // instead.
                        getConfigLiveData(sid).notify(ConfigState.Error(-1))
                        BaseSeq103OperationStatistic.uploadData(0,"2","ab_config_get",0,sid.toString())
                    } else {
                        LogUtils.i(TAG, "sid: $sid request is changed. Ignore this response")
                    }
                }

                override fun onError(s: String?, i: Int) {
                    // Unlike onResponse, the snapshot check and the state update run on the Main
                    // dispatcher.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (requestMap.remove(sid, bean)) {
                            LogUtils.e(TAG, s)
                            getConfigLiveData(sid).notify(ConfigState.Error(i))
                            val params = Base104Statistic.Statistic104Params()
                                .funId(STATISTIC_FUN_ID)
                                .sender(context.packageName)
                                .operationCode("ab_request")
                                .operationResult("1")
                                .entrance(sid.toString())
                                .associatedObj(i.toString())
                                .remark(s ?: "")
                            Base104Statistic.upload(context, false, params)
                            BaseSeq103OperationStatistic.uploadData(
                                0,
                                "2",
                                "ab_config_get",
                                0,
                                sid.toString()
                            )
                        } else {
                            LogUtils.i(TAG, "sid: $sid request is changed. Ignore this error")
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, {"success":true,"datas":{"k":1}} yields {"k":1}. {"success":false} yields null,
     * and a non-JSON body is caught and also yields null.
     */
    fun getDataJson(json: String?): JSONObject?{
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json!!)
                if (jsonObject.optBoolean("success")) {
                    return jsonObject.optJSONObject("datas")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Parameter snapshot compared by field in the callbacks. All five fields take part in equals.
     */
    private class RequestBean {
        var local: String? = null
        var buyChannel: String? = null
        var secondUserType = -1
        var cDays = 0
        var isUpgrade = 0

        override fun equals(o: Any?): Boolean {
            if (o !is RequestBean) {
                return false
            }
            return local == o.local && buyChannel == o.buyChannel && secondUserType == o.secondUserType && cDays == o.cDays && isUpgrade == o.isUpgrade
        }
    }

    /**
     * Synchronized so concurrent callers cannot create two LiveData objects for one sid. Observers
     * obtained earlier therefore keep receiving later states.
     */
    @Synchronized
    fun getConfigLiveData(sid: Int): MutableLiveData<ConfigState> {
        var data = mConfigListenerMap[sid]
        if (data == null) {
            data = MutableLiveData()
            mConfigListenerMap.put(sid, data)
        }
        return data
    }

    /***
     * 目前本地配置仅在获取时刷新
     */
    @JvmStatic
    fun getLocalConfigBean(sid: Int): AbsLocalConfigBean {
        // If the factory returns null, the !! throws before anything is cached. init runs under
        // runBlocking on the calling thread.
        var localConfigBean = mLocalConfigMap[sid]
        if (localConfigBean == null) {
            localConfigBean = ABBeanFactory.getLocalConfigBean(sid)
            localConfigBean?.let {
                runBlocking { it.init() }
            }
            mLocalConfigMap[sid] = localConfigBean!!
        }
        return localConfigBean!!
    }

    /**
     * Function id shared by every Base104Statistic upload in this object.
     */
    private const val STATISTIC_FUN_ID = 534
}
