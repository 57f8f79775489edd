/*
 * Builds Retrofit instances that all share one OkHttpClient and caches one per base URL. The
 * companion's init runs once, on first use. It chooses the signing and DES keys from the test or
 * production string resources by HttpConstant.isTestServer and sets 60-second timeouts. It then
 * adds interceptors for header signing, body logging in debug builds only, and encryption.
 * createRetrofit returns the cached instance for a URL or builds and stores a new one with Gson
 * conversion.
 */
package com.poc.idiomx.net

import com.poc.idiomx.BuildConfig
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.net.intercept.EncryptAndDecryptInterceptor
import com.poc.idiomx.net.intercept.HeadsAndSignInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory {

    companion object {

        private val retrofitMap = mutableMapOf<String, Retrofit>()
        private val okHttpClient: OkHttpClient

        init {
            val builder = OkHttpClient.Builder()
            val secretKey: String
            val desKey: String
            // The keys are chosen once here, so every Retrofit built later uses the same server's
            // keys.
            if (HttpConstant.isTestServer) {
                secretKey = IdiomAppState.context.getString(R.string.secret_key_test)
                desKey = IdiomAppState.context.getString(R.string.des_key_test)
            } else {
                secretKey = IdiomAppState.context.getString(R.string.secret_key)
                desKey = IdiomAppState.context.getString(R.string.des_key)
            }
            // OkHttp runs application interceptors in the order added on the way out and in
            // reverse on the way back. So the logger sees bodies as they are between the signing
            // and encryption steps.
            builder.apply {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                //http header签名
                addInterceptor(HeadsAndSignInterceptor(secretKey))
                //http 日志
                if (BuildConfig.DEBUG) {
                    val interceptor = HttpLoggingInterceptor()
                    interceptor.level = HttpLoggingInterceptor.Level.BODY
                    addInterceptor(interceptor)
                }
                //加密与解密
                addInterceptor(EncryptAndDecryptInterceptor(desKey))
            }
            okHttpClient = builder.build()
        }

        fun createRetrofit(baseUrl: String): Retrofit {
            // Two calls with the same baseUrl return the same Retrofit instance. A different URL
            // string, even one that differs only by a trailing slash, builds a new instance.
            if (retrofitMap.containsKey(baseUrl)) {
                return retrofitMap[baseUrl]!!
            } else {
                val retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                retrofitMap[baseUrl] = retrofit
                return retrofit
            }
        }
    }


}
