/*
 * Holds the signed-in user in LiveData and runs visitor registration, token refresh and WeChat
 * account binding, reporting progress as one-shot Event<State> values on stateData. On
 * construction it observes BaseRepository.tokenLiveData forever. When a State.Request appears, it
 * refreshes the tokens, writes them into the current UserBean, saves it on the IO dispatcher and
 * posts State.Success with the version raised by one. A failed refresh clears the user, signals
 * refreshTokenExpiredLiveData and registers again as a visitor. WeChat binding takes two calls:
 * processWeChat sends the auth request and remembers the type, and requestWeChatAccessToken later
 * turns the returned code into a bind call with that type.
 */
package com.poc.idiomx.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.cs.bd.commerce.util.LogUtils
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.BindAccountRequestBean
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.WeChatAuthInfoRequestBean
import com.poc.idiomx.notify
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.BaseRepository
import com.poc.idiomx.repository.UserRepository
import com.poc.idiomx.viewmodel.event.Event
import com.poc.idiomx.viewmodel.event.State
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel : ViewModel() {


    /**
     * Current user, or null after clearUser; the token getters, the coin and cash updates and the
     * refresh path all read it.
     */
    val userData = MutableLiveData<UserBean>()

    /**
     * 注册事件流
     */
    val stateData = MutableLiveData<Event<State>>()

    /**
     * refreshTokenExpire
     */
    val refreshTokenExpiredLiveData = MutableLiveData<Event<Boolean>>()

    private val repository: UserRepository = UserRepository()

    /**
     * Appended to the Android ID only in debug builds, so different values give distinct visitor
     * identities on one device.
     */
    var visitorAccountTest: String = ""

    private val tokenObserver: Observer<State>

    init {
        // Only State.Request starts a refresh; the Loading, Success and Error values this observer
        // posts itself pass through untouched.
        tokenObserver = Observer {
            if (it is State.Request) {
                // Loading keeps the request's version and Success posts version + 1, so a request
                // at version 4 yields Loading(4) and then Success(5).
                val version = BaseRepository.getLiveDataVersion(it)
                BaseRepository.tokenLiveData.value = State.Loading<Any>(version)
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val tokenBean = repository.refreshToken()
                        val userBean = userData.value
                        assert(userBean != null)
                        // With no current user, or a null token in the response, the !! throws;
                        // the exception is caught below and ends the session like a failed
                        // refresh.
                        userBean!!.accessToken = tokenBean.accessToken!!
                        userBean.refreshToken = tokenBean.refreshToken!!
                        // userData is republished only after the database write has returned.
                        withContext(Dispatchers.IO) {
                            repository.updateUser(userBean)
                        }
                        userData.value = userBean
                        BaseRepository.tokenLiveData.value = State.Success<Any>(version + 1)
                    } catch (e: Exception) {
                        // Any failure ends the session; one that is not a NetworkException has
                        // no code.
                        val apiError = e as? NetworkException
                        // In debug builds, error code 3008 rethrows from the coroutine instead of
                        // reaching the recovery below.
                        if (BuildConfig.DEBUG && apiError?.errorCode == 3008) {
                            throw IllegalStateException(
                                "刷新token出现异常 errorCode = " + apiError.errorCode
                            )
                        }
                        // The error keeps the request's version without raising it; a failure that
                        // is not a NetworkException is reported as 3008.
                        BaseRepository.tokenLiveData.value = State.Error<Any>(
                            apiError?.errorCode ?: 3008,
                            e.message,
                            version
                        )

                        // The user is cleared first, then the expiry event is sent, and only then
                        // does a new visitor registration start.
                        clearUser()
                        refreshTokenExpiredLiveData.value = Event(true)
                        autoLoginSuspend()
                    }
                }
            }
        }
        // observeForever needs no lifecycle owner, so this observer stays attached until onCleared
        // removes it.
        BaseRepository.tokenLiveData.observeForever(tokenObserver)
    }

    override fun onCleared() {
        BaseRepository.tokenLiveData.removeObserver(tokenObserver)
    }

    /**
     * Automatic login is always a visitor registration.
     */
    internal fun autoLoginSuspend() {
        registerVisitor()
    }

    fun clearUser() {
        userData.value = null
        // The stored current user id is reset to an empty string along with the in-memory user.
        PersistenceManager.sharedPref.putValue("KEY_CURRENT_USER_ID", "").apply()
    }

    fun registerVisitor(skip: Boolean? = false) {
        val registerRequestBean = UserRegisterRequestBean()
        registerRequestBean.accountType = "visitor"
        // The visitor identity is the device's Android ID.
        registerRequestBean.identityId = Machine.getAndroidId(IdiomAppState.getContext())
        if (BuildConfig.DEBUG) {
            registerRequestBean.identityId = registerRequestBean.identityId + visitorAccountTest
        }
        register(registerRequestBean, TYPE_LOADING_REGISTER_VISITOR)
    }

    private fun register(
        registerRequestBean: UserRegisterRequestBean,
        loadingType: Int
    ) {
        // Runs on Main because registerSuccess and registerError set LiveData values directly.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val userBean = repository.autoLogin(registerRequestBean)
                registerSuccess(userBean, loadingType)
            } catch (e: Exception) {
                // An exception that is not a NetworkException is reported with code 0.
                val apiError = e as? NetworkException
                registerError(loadingType, apiError?.errorCode ?: 0, apiError?.errorMsg ?: "")
            }
        }
    }

    private fun registerError(loadingType: Int, errorCode: Int?, errorMsg: String?) {
        LogUtils.d(TAG, "loadingType $loadingType errorCode:$errorCode errorMsg$errorMsg ")
        // A null code becomes -1 and a null message becomes empty; register itself never passes
        // null.
        stateData.value = Event(State.Error(errorCode ?: -1, errorMsg ?: "", loadingType))
    }

    private fun registerSuccess(it: UserBean, loadingType: Int) {
        LogUtils.d(TAG, "registerSuccess loadingType $loadingType")
        // The loading type is saved as the login type, for example 3 for a visitor.
        PersistenceManager.sharedPref.putValue("KEY_LOGIN_TYPE", loadingType).apply()
        userData.value = it
        // Raises the version of whatever token state is current, so observers see a new token:
        // current version 5 leads to Success(6).
        val currentVer = BaseRepository.getLiveDataVersion(BaseRepository.tokenLiveData.value)
        BaseRepository.tokenLiveData.value = State.Success<Any>(currentVer + 1)
        stateData.value = Event(State.Success(loadingType))
    }


    /**
     * A negative amount lowers both totalCoin and existingCoin; a positive one raises only
     * existingCoin. With total 100 and existing 40, -10 gives 90 and 30, while +10 gives 100 and
     * 50. notify runs whenever coinInfoData exists, even if its value is null.
     */
    fun addUserCoin(coins: Int) {
        userData.value.let { user ->
            user?.coinInfoData?.let { coinInfo ->
                (coinInfo.value)?.let {
                    if (coins < 0) {
                        it.totalCoin += coins
                    }
                    it.existingCoin += coins
                }
                coinInfo.notify()
            }
        }
    }


    /**
     * Same rule as addUserCoin, applied to the totalCoin and existingCoin fields of cashInfoData.
     */
    fun addCash(cash: Int) {
        userData.value.let { user ->
            user?.cashInfoData?.let { coinInfo ->
                (coinInfo.value)?.let {
                    if (cash < 0) {
                        it.totalCoin += cash
                    }
                    it.existingCoin += cash
                }
                coinInfo.notify()
            }
        }
    }

    /**
     * These constants are the loadingType values carried in State events and saved as the login
     * type.
     */
    companion object {
        const val TAG = "UserViewModel"
        const val TYPE_LOADING_REGISTER_ALIPAY = 1
        const val TYPE_LOADING_REGISTER_PHONE = 2
        const val TYPE_LOADING_REGISTER_VISITOR = 3
        const val TYPE_LOADING_REGISTER_WECHAT = 5

        //绑定
        const val TYPE_BIND_ALIPAY = 6
        const val TYPE_BIND_PHONE = 7

        //解绑
        const val TYPE_UNBIND_ALIPAY = 8
        const val TYPE_UNBIND_PHONE = 9

        //解绑跳入登录
        const val TYPE_LOGOUT_ALI_PAY = 10
        const val TYPE_LOGOUT_PHONE = 11
        const val TYPE_UNBIND_WECHAT = 14
        const val TYPE_LOGOUT_WE_CHAT = 15

        //绑定
        const val TYPE_BIND_WECHAT = 13
    }

    /**
     * Returns null when no user is loaded.
     */
    fun getUserAccessToken(): String? = userData.value?.accessToken

    fun getUserRefreshToken(): String? = userData.value?.refreshToken
    fun getServerUserId(): String? = userData.value?.serverUserId

    //***********************wechat***************************************/
    var processWeChatType: Int = 0
    /**
     * The type is kept in processWeChatType so that requestWeChatAccessToken can bind with it
     * after the WeChat callback. The Loading posted here carries no type.
     */
    fun processWeChat(context: Context, type: Int = TYPE_BIND_WECHAT) {
        processWeChatType = type
        stateData.value = Event(State.Loading())
        val api = WXAPIFactory.createWXAPI(context, WeChatAuthInfoRequestBean.APP_ID, true)
        api.registerApp(WeChatAuthInfoRequestBean.APP_ID)
        if (api.isWXAppInstalled) {
            val req =
                SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The request state is the current time in milliseconds.
            req.state = System.currentTimeMillis().toString()
            api.sendReq(req)
        } else {
            LogUtils.d(TAG, "未安装微信")
            // When WeChat is not installed, the failure is reported as error code 2.
            stateData.value = Event(
                State.Error<Any>(
                    2,
                    IdiomAppState.getContext().getString(R.string.uninstalled_wechat)
                )
            )
        }
    }

    fun requestWeChatAccessToken(
        requestBean: WeChatAuthInfoRequestBean
    ) {
        //判断返回结果
        if (!TextUtils.isEmpty(requestBean.code) && requestBean.errorCode == 0 && requestBean.type == 1) {
            val bindAccountRequestBean = BindAccountRequestBean()
            bindAccountRequestBean.accountType = "wechat"
            bindAccountRequestBean.authCode = requestBean.code
            bindAccount(bindAccountRequestBean, processWeChatType)
        } else {
            stateData.value =
                Event(State.Error<Any>(2, IdiomAppState.getContext().getString(R.string.auth_failed)))
        }
    }

    private fun bindAccount(requestBean: BindAccountRequestBean, type: Int) {
        // Unlike the Loading in processWeChat, this one carries the type, so observers can tell
        // which operation is running.
        stateData.value = Event(State.Loading(type))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                repository.bindAccount(requestBean)
                stateData.value =
                    Event(State.Success(type))
            } catch (e: Exception) {
                // An exception that is not a NetworkException is reported with code -1.
                val apiError = e as? NetworkException
                // A failure that is not a NetworkException is reported with code -1 and an empty
                // message, still tagged with the type.
                stateData.value =
                    Event(State.Error(apiError?.errorCode ?: -1, apiError?.errorMsg ?: "", type))
            }
        }
    }
}
