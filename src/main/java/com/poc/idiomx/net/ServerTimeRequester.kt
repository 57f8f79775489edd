/*
 * Fetches the current time from a server, passes it to TimeUtils.initServerTime and sets
 * serverTimeLiveData to true once that succeeds. request() builds a GET with device query
 * parameters and enqueues it on OkHttp. Both callbacks hand their work to post, and that work is
 * where isRequesting and retryCount are updated. A failed call made while the network is still up
 * is retried after 5 seconds, at most three times. The network callback registered in init calls
 * request() again whenever a network becomes available, no time has been received yet and no call
 * is in flight.
 */
package com.poc.idiomx.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.notify
import com.poc.idiomx.post
import com.poc.idiomx.postDelayed
import com.poc.idiomx.utils.TimeUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.TimeZone

object ServerTimeRequester {
    val serverTimeLiveData = MutableLiveData<Boolean>(false)
    private const val TAG = "ServerTimeRequester"
    private const val URL_TIME = "/time/getCurrentTime"

    private var isRequesting = false

    //存储重试次数
    private var retryCount = 0
    private const val MAX_RETRY_COUNT = 3
    private val ctx = IdiomAppState.getContext()
    private val BASE_URL = ctx.getString(R.string.server_time_host)
    private val client = OkHttpClient()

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
        val request = NetworkRequest.Builder().build()
        connMgr.registerNetworkCallback(request, networkCallback)
    }

    fun request() {
        // Allows one call in flight at a time. With no network it returns without scheduling
        // anything, so only the network callback starts a new attempt.
        if (isRequesting) return
        // 检查网络
        if (!Machine.isNetworkOK(ctx)) return

        isRequesting = true
        // URL_TIME starts with a slash, so resolve replaces any path in BASE_URL. For example, a
        // base path of /api/ becomes /time/getCurrentTime on the same host.
        val url = HttpUrl.get(BASE_URL).resolve(URL_TIME)!!.newBuilder().addQueryParameter(
                    "cid",
                    ctx.getString(R.string.commerce_cid)
                ).addQueryParameter("aid", "${Machine.getAndroidId(ctx)}")
                .addQueryParameter("country", Machine.getCountry(ctx))
                .addQueryParameter("timezone", getCurrentTimeZone()).build()
        val call = client.newCall(Request.Builder().url(url).get().build())
        // 发送请求
        call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The body is read on OkHttp's callback thread before posting. Non-2xx
                    // responses also arrive here. A null or non-JSON body makes JSONObject throw,
                    // and the catch below handles it.
                    val body = response.body()?.string()
                    post {
                        try {
                            val root = JSONObject(body)
                            val success = root.optInt("success", 0)
                            if (success == 1) {
                                val ct = root.optLong("currentTime", 0)
                                if (ct > 0) {
                                    TimeUtils.initServerTime(ct)
                                    serverTimeLiveData.notify(true)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Reset on every response, including success 0, so a server-side failure
                        // is not retried.
                        isRequesting = false
                        retryCount = 0
                    }
                }

                override fun onFailure(call: Call, ex: IOException) {
                    post {
                        ex.printStackTrace()
                        isRequesting = false
                        if (Machine.isNetworkOK(ctx)) {
                            // Failures one to three each schedule a retry. The fourth resets the
                            // count without retrying, which gives four attempts in all.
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
    }

    private fun getCurrentTimeZone(): String {
        val tz = TimeZone.getDefault()
        // Gives the short name of the zone's standard time, even while daylight saving is in
        // effect.
        return tz.getDisplayName(false, TimeZone.SHORT)
    }


}
