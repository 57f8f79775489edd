package com.poc.idiomx.net.bean

import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R

/** WeChat's answer to an authorisation request: the code to bind with, its error code and type. */
class WeChatAuthInfoRequestBean {
    var code: String? = null
    var errorCode: Int = 0
    var type: Int = 0

    companion object {
        /** The app's WeChat id, a setting (res/values/server.xml). */
        val APP_ID: String
            get() = IdiomAppState.context.getString(R.string.wechat_app_id)
    }
}
