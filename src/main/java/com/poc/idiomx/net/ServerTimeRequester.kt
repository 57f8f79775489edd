package com.poc.idiomx.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.base.http.Http
import com.base.http.HttpCallback
import com.base.http.HttpClient
import com.base.http.call.AsyncCall
import com.base.http.response.Response
import com.cs.bd.ad.manager.AdSdkManager
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.notify
import com.poc.idiomx.post
import com.poc.idiomx.postDelayed
import com.poc.idiomx.utils.TimeUtils
import org.json.JSONObject
import java.util.TimeZone

object ServerTimeRequester {
    val serverTimeLiveData = MutableLiveData<Boolean>(false)
    private const val TAG = "ServerTimeRequester"
    private const val BASE_URL = "http://servertime.example"
    private const val URL_TIME = "/time/getCurrentTime"

    private var isRequesting = false

    //存储重试次数
    private var retryCount = 0
    private const val MAX_RETRY_COUNT = 3
    private val ctx = IdiomAppState.getContext()

    // 网络恢复时, 若尚未拿到服务器时间则重新请求
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            post {
                if (serverTimeLiveData.value == false && !isRequesting) {
                    request()
                }
            }
        }
    }

    init {
        val connMgr = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder().build()
        connMgr.registerNetworkCallback(builder, networkCallback)
    }

    fun request() {
        if (isRequesting) return
        // 检查网络
        if (!Machine.isNetworkOK(ctx)) return

        isRequesting = true
        val call = AsyncCall(
            Http.get().url(BASE_URL + URL_TIME).addParams(
                    "cid",
                    AdSdkManager.getInstance().cid.toInt().toString()
                ).addParams("aid", "${Machine.getAndroidId(ctx)}")
                .addParams("country", Machine.getCountry(ctx))
                .addParams("timezone", getCurrentTimeZone()).build(),
            object : HttpCallback {
                override fun onComplete(response: Response) {
                    post {
                        val body = response.body
                        try {
                            val root = JSONObject(body)
                            val success = root.optInt("success", 0)
                            if (success == 1) {
                                val ct = root.optLong("currentTime", 0)
                                if (ct > 0) {
                                    TimeUtils.initServerTime(ct)
                                    notify(serverTimeLiveData, true)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        isRequesting = false
                        retryCount = 0
                    }
                }

                override fun onError(ex: Exception) {
                    post {
                        ex.printStackTrace()
                        isRequesting = false
                        if (Machine.isNetworkOK(ctx)) {
                            if (retryCount < MAX_RETRY_COUNT) {
                                retryCount++
                                postDelayed(5000) {
                                    request()
                                }
                            } else {
                                retryCount = 0
                            }
                        } else {
                            retryCount = 0
                        }
                    }
                }
            })
        // 发送请求
        HttpClient.getInstance().sendAsyncCall(call)
    }

    private fun getCurrentTimeZone(): String {
        val tz = TimeZone.getDefault()
        return tz.getDisplayName(false, TimeZone.SHORT)
    }


}
