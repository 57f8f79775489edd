/*
 * Keeps the signed-in user and their session on one ViewModel as LiveData, and runs the login
 * flows. A WeChat auth result goes to bindAccount, and visitor sign-up goes to register. Both post
 * Loading, Success or Error states to uiState, and register also posts them to stateData. Every
 * instance also observes the shared HttpRepository.userState. On a Request state it refreshes the
 * tokens and saves the user. If that refresh fails, it clears the user and the stored user id and
 * signs up again as a visitor. loginWithWeChat only opens WeChat; the result must later be passed
 * to onWeChatAuthResult.
 */
package com.poc.idiomx.data

import com.poc.idiomx.viewmodel.AppViewModelProvider

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.cs.bd.commerce.util.LogUtils
import com.cs.bd.commerce.util.Machine
import com.idioms.miaobi.R
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.KEY_CURRENT_USER_ID
import com.poc.idiomx.KEY_LOGIN_TYPE
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.data.resource.Resource
import com.poc.idiomx.viewmodel.event.Event
import com.poc.idiomx.viewmodel.event.State
import com.poc.idiomx.net.bean.BindAccountRequestBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.WeChatAuthInfoRequestBean
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.HttpRepository
import com.poc.idiomx.repository.UserRepository
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.poc.idiomx.notify
import com.poc.idiomx.toast

class UserViewModel : ViewModel() {
    /**
     * Only the failed token refresh in onAccountEvent sets this, and it always sets it to
     * Resource(true).
     */
    val loginState: MutableLiveData<Resource<Boolean>> = MutableLiveData()
    /**
     * The current user and the source of both tokens. It becomes null when a token refresh fails,
     * until the visitor sign-up that follows succeeds.
     */
    val userData: MutableLiveData<UserBean?> = MutableLiveData()
    val userInfoData: MutableLiveData<UserInfoResponseBean?> = MutableLiveData()
    /**
     * Each state carries a uiType number so observers can tell which operation it belongs to:
     * bindAccount uses its caller's value, refreshUserInfo uses 16 and onWeChatAuthResult uses 13.
     */
    val uiState: MutableLiveData<Resource<State>> = MutableLiveData()

    /**
     * 注册事件流
     */
    val stateData = MutableLiveData<Event<State>>()
    private val repository = UserRepository()
    var pendingCode: String = ""

    /**
     * Held in a field so that onCleared removes the same observer instance it added.
     */
    private val accountObserver = Observer<State> { status ->
        onAccountEvent(this, status)
    }

    init {
        // Every instance observes the shared user state until it is cleared, so a token-expired
        // event reaches each live instance.
        HttpRepository.userState.observeForever(accountObserver)
    }

    override fun onCleared() {
        HttpRepository.userState.removeObserver(accountObserver)
    }

    /**
     * Loading is posted at once, before the coroutine starts. On success only uiState changes;
     * neither userData nor userInfoData is updated here.
     */
    private fun bindAccount(bean: BindAccountRequestBean, uiType: Int) {
        uiState.setValue(Resource(State.Loading(uiType)))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // 调用账号绑定接口
                repository.bindAccount(bean)
                uiState.setValue(Resource(State.Success(uiType)))
            } catch (e: Exception) {
                // A failure that is not an API failure has no code or message of its own.
                val apiError = e as? NetworkException
                uiState.setValue(
                    Resource(
                        State.Error(apiError?.errorCode ?: -1, apiError?.errorMsg ?: "", uiType)
                    )
                )
            }
        }
    }

    /**
     * On success the steps run in this order: store the login type, publish the user, mark the
     * shared userState as Success, then emit the one-shot event. On failure the error goes to both
     * stateData and uiState, with code 0 when the exception is not a NetworkException.
     */
    private fun register(bean: UserRegisterRequestBean, loginType: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val user = repository.register(bean)
                PersistenceManager.sharedPref.putValue(KEY_LOGIN_TYPE, loginType).apply()
                userData.setValue(user)
                HttpRepository.userState.setValue(State.Success())
                stateData.value = Event(State.Success(loginType))
            } catch (e: Exception) {
                val apiError = e as? NetworkException
                stateData.value = Event(State.Error(apiError?.errorCode ?: 0, apiError?.errorMsg ?: "", loginType))
                uiState.setValue(
                    Resource(
                        State.Error(
                            apiError?.errorCode ?: 0,
                            apiError?.errorMsg ?: "",
                            loginType
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns 0 whenever there is no user, the info LiveData has no value, or the code is unknown.
     * For example, "cash" with a null cashInfoData value gives 0.
     */
    fun getExistingCoinCount(coinCode: String): Int {
        // Reads the instance held by AppViewModelProvider, which need not be this one.
        val viewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
        val data = viewModel.userData.value
        when (coinCode) {
            "coin" -> {
                val coinInfo = data?.coinInfoData?.value
                return coinInfo?.existingCoin ?: 0
            }

            "cash" -> {
                val coinInfo = data?.cashInfoData?.value
                return coinInfo?.existingCoin ?: 0
            }

            else -> return 0
        }
    }

    /**
     * 获取用户accessToken
     */
    fun getAccessToken(): String? {
        // Returns null when no user is signed in.
        val user = userData.value
        if (user != null) {
            return user.accessToken
        }
        return null
    }

    /**
     * 获取用户refreshToken
     */
    val refreshToken: String?
        get() {
            // Reads the same current user as getAccessToken, so it is null in the same cases.
            val user = userData.value
            if (user != null) {
                return user.refreshToken
            }
            return null
        }

    /**
     * 刷新用户个人信息
     */
    suspend fun fetchUserInfoIfNeeded() {
        // Any cached value stops the fetch, so the info is loaded at most once while it stays set;
        // refreshUserInfo always reloads it.
        if (userInfoData.value != null) {
            return
        }
        // The call runs on IO while the caller suspends. An exception from getUserInfo is rethrown
        // by await to the caller of this method.
        val deferred = GlobalScope.async(Dispatchers.IO) {
            repository.getUserInfo()
        }
        val userInfoResponseBean = deferred.await()
        userInfoData.notify(userInfoResponseBean)
    }

    /**
     * 拉起微信授权
     */
    fun loginWithWeChat(context: Context) {
        val api = WXAPIFactory.createWXAPI(
            context, WeChatAuthInfoRequestBean.APP_ID,
            true
        )
        api.registerApp(WeChatAuthInfoRequestBean.APP_ID)

        //判断是否安装微信
        if (api.isWXAppInstalled()) {
            val req: SendAuth.Req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // Each auth request gets its own state value, taken from the clock in milliseconds.
            req.state = System.currentTimeMillis().toString()
            api.sendReq(req)
        } else {
            LogUtils.e("UserViewModel", "未安装微信")
            toast(R.string.uninstalled_wechat)
        }
    }

    fun refreshUserInfo() {
        // All three states use uiType 16. Unlike bindAccount, the error message here may be null.
        uiState.setValue(Resource(State.Loading(16)))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val result = repository.getUserInfo()
                userInfoData.notify(result)
                uiState.notify(
                    Resource(State.Success(16))
                )
            } catch (e: Exception) {
                val apiError = e as? NetworkException
                uiState.notify(
                    Resource(
                        State.Error(
                            apiError?.errorCode ?: -1,
                            apiError?.errorMsg,
                            16
                        )
                    )
                )
            }
        }
    }

    /**
     * 试玩注册
     */
    fun registerVisitor() {
        val bean = UserRegisterRequestBean()
        bean.accountType = "visitor"
        // The identity is the device's Android ID. The 3 passed below is stored under
        // KEY_LOGIN_TYPE and attached to the resulting events.
        bean.identityId = Machine.getAndroidId(IdiomAppState.getContext())
        register(bean, 3)
    }

    /**
     * 回调授权结果
     */
    fun onWeChatAuthResult(requestBean: WeChatAuthInfoRequestBean) {
        uiState.setValue(Resource(State.Loading(13)))
        // The result is accepted only with a non-empty code, errorCode 0 and type 1. Otherwise it
        // fails with code 2 and a localized message under the same uiType 13 as the Loading above.
        // bindAccount then posts Loading 13 again.
        if (!TextUtils.isEmpty(requestBean.code)
            && requestBean.errorCode == 0 && requestBean.type == 1
        ) {
            val bean = BindAccountRequestBean()
            bean.accountType = "wechat"
            bean.authCode = requestBean.code
            bindAccount(bean, 13)
        } else {
            uiState.setValue(
                Resource(
                    State.Error(
                        2,
                        IdiomAppState.getContext()
                            .getString(R.string.auth_failed),
                        13
                    )
                )
            )
        }
    }

    companion object {
        /**
         * A static helper, so the observer passes its own instance in explicitly.
         */
        private fun onAccountEvent(
            viewModel: UserViewModel,
            status: State?
        ) {
            // Only a Request state starts a refresh; the Loading, Success and Error states posted
            // here pass through this check and return.
            if (status !is State.Request) {
                return
            }
            val userState = HttpRepository.userState
            // Publishing Loading re-enters this observer, which returns at the Request check,
            // so the refresh does not loop.
            userState.setValue(State.Loading())
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val token =
                        viewModel.repository.refreshToken()
                    // A missing current user or null token fields throw a non-API exception here,
                    // which the catch below reports as 3008.
                    val user = viewModel.userData.value!!
                    user.accessToken = token.accessToken!!
                    user.refreshToken = token.refreshToken!!
                    // The new tokens are saved through the repository before userData and
                    // userState are published.
                    withContext(Dispatchers.IO) {
                        viewModel.repository.updateUser(
                            user
                        )
                    }
                    viewModel.userData.value = user
                    userState.setValue(State.Success())
                } catch (ex: Exception) {
                    // Any failure ends the session; one that is not an API failure has no code.
                    val apiError = ex as? NetworkException
                    userState.setValue(
                        State.Error(
                            apiError?.errorCode ?: 3008, ex.message
                        )
                    )
                    // The session is cleared in order: drop the user, blank the stored current
                    // user id, signal loginState, then sign up as a visitor. A successful visitor
                    // sign-up later sets userState to Success and userData to the new user.
                    viewModel.userData.value = null
                    PersistenceManager.sharedPref.putValue(KEY_CURRENT_USER_ID, "")
                        .apply()
                    viewModel.loginState.setValue(Resource(true))
                    viewModel.registerVisitor() //试玩注册
                }
            }
        }
    }
}
