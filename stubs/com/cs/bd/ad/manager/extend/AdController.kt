// Stand-in for the maker's ad client (com.cs.bd.ad.manager.extend.AdController): loads local
// placeholder ads and keeps them per module id until AdShowUtil shows them. There is no ad server:
// a load succeeds unless an interceptor refuses it.
package com.cs.bd.ad.manager.extend

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean
import com.cs.bd.ad.params.AdSdkParamsBuilder

class AdController private constructor() {

    companion object {
        private val instance = AdController()

        @JvmStatic
        fun getInstance(): AdController = instance
    }

    /** Builds the SDK parameters of each load (AdSdkProxy gives one at init). */
    interface AdParamsBuilderMaker {
        fun make(moduleId: Int, param: LoadAdParameter, builder: AdSdkParamsBuilder.Builder): AdSdkParamsBuilder
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingBeans = HashMap<Int, MutableList<AdBean>>()
    private var paramsMaker: AdParamsBuilderMaker? = null

    fun init(maker: AdParamsBuilderMaker) {
        paramsMaker = maker
    }

    /** Requests whose callbacks are dropped once the owner is destroyed. */
    fun with(owner: LifecycleOwner): Requester = Requester(owner)

    fun with(view: View): Requester = Requester(null)

    /** Loads on the main looper without telling anyone; the ad then waits as a pending bean. */
    fun loadAd(param: LoadAdParameter) {
        mainHandler.post { load(param) }
    }

    fun hasPendingAdBean(moduleId: Int): Boolean = !pendingBeans[moduleId].isNullOrEmpty()

    @JvmOverloads
    fun getPendingAdBean(moduleId: Int, index: Int = 0): AdBean? = pendingBeans[moduleId]?.getOrNull(index)

    /** A shown ad is used up: the next request for its module loads a new one. */
    fun removePendingAdBean(adBean: AdBean) {
        pendingBeans[adBean.moduleId]?.remove(adBean)
    }

    inner class Requester internal constructor(private val owner: LifecycleOwner?) {
        /** Calls back on the main looper with the module id and whether an ad is pending for it. */
        fun requestAd(param: LoadAdParameter, callback: (Int, Boolean) -> Unit) {
            mainHandler.post {
                val success = load(param)
                if (owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    callback(param.moduleId, success)
                }
            }
        }
    }

    /**
     * Keeps a pending placeholder ad for the module unless one is pending already. The load is
     * refused when the parameter's interceptor, or the interceptor in the SDK parameters the maker
     * builds, refuses it. Splash requests get a splash ad, requests with a feed width a native ad,
     * the others a reward video.
     */
    private fun load(param: LoadAdParameter): Boolean {
        val moduleId = param.moduleId
        if (hasPendingAdBean(moduleId)) return true
        val interceptor = param.adInterceptor
        if (interceptor != null && !interceptor.isLoadAd(moduleId)) return false
        val maker = paramsMaker
        if (maker != null) {
            val params = maker.make(moduleId, param, AdSdkParamsBuilder.Builder(param.context, moduleId))
            val item = BaseModuleDataItemBean(arrayOf(moduleId.toString()))
            if (params.adControlInterceptor?.isLoadAd(item) == false) return false
        }
        val type = when {
            param.splashContainer != null -> AdData.TYPE_SPLASH
            param.feedViewWidth > 0 -> AdData.TYPE_NATIVE_EXPRESS
            else -> AdData.TYPE_REWARD_VIDEO
        }
        pendingBeans.getOrPut(moduleId) { ArrayList() }
            .add(AdBean(moduleId, AdData(AdData.SOURCE_PLACEHOLDER, type)))
        return true
    }
}
