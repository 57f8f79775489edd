/*
 * Receives WeChat SDK callbacks. onCreate builds the API object from the app id and passes the
 * launching intent to handleIntent, which calls back onReq or onResp on this handler. onResp
 * copies the response type and error code into a fresh request bean. For a successful auth command
 * it also copies the authorization code. It then hands the bean to the user view model and closes
 * the activity.
 */
package com.galleto.readablenews.wxapi

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.net.bean.WeChatAuthInfoRequestBean
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.UserViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI
    /**
     * Resolved lazily, so the provider is only consulted when onResp first reports a result.
     */
    private val userModel by lazy {
      AppViewModelProvider.instance[UserViewModel::class.java]
    }

    companion object {
      const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // 隐藏标题栏并且全屏
      supportActionBar?.hide()
      window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN)
      api = WXAPIFactory.createWXAPI(this, WeChatAuthInfoRequestBean.APP_ID, true)
      // Must come after createWXAPI because api is lateinit; this is the call that triggers onResp
      // for an auth result.
      api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    /**
     * 授权回调方法
     *
     * @param baseResp baseResp
     */
    override fun onResp(baseResp: BaseResp) {
      val type = baseResp.type
      val requestBean = WeChatAuthInfoRequestBean()
      when (baseResp.errCode) {
        BaseResp.ErrCode.ERR_AUTH_DENIED -> LogUtils.d(TAG, "用户拒绝授权")
        BaseResp.ErrCode.ERR_USER_CANCEL -> LogUtils.d(TAG, "用户取消授权")
        BaseResp.ErrCode.ERR_OK -> {
          LogUtils.d(TAG, "用户同意授权")
          // Only an auth command's response is a SendAuth.Resp, so this check guards the cast
          // below.
          if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            val code = (baseResp as SendAuth.Resp).code
            requestBean.code = code
            LogUtils.d(TAG, "登陆成功")
          }
        }
        else -> LogUtils.e(TAG, "未知错误:" + baseResp.errCode)
      }
      // These run on every branch, so denied, cancelled and unknown results still reach the view
      // model, just without a code.
      requestBean.type = type
      requestBean.errorCode = baseResp.errCode
      userModel.onWeChatAuthResult(requestBean)
      // 授权完成，关闭界面
      finish()
    }
}
