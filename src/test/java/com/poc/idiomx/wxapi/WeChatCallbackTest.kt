/*
 * A Robolectric test of the WeChat login callback. deliver() sends a SendAuth response through the
 * WeChat open SDK's own send path. It then resolves the resulting intent and runs the activity it
 * reaches. The test signs a user in to the home screen and delivers a cancel, then a response with
 * a code. It checks the user view model's state and what the test server recorded as bound for
 * that user's id.
 */
package com.poc.idiomx.wxapi

import android.os.Bundle
import com.galleto.readablenews.wxapi.WXEntryActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.event.State
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatCallbackTest {

    /** WeChat's answer, sent as its SDK sends it: to <application id>.wxapi.WXEntryActivity. */
    private fun deliver(resp: SendAuth.Resp) {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // The response writes its fields into the bundle, as the SDK would before sending.
        resp.toBundle(bundle)
        // check fails the test if the SDK's send reports failure, which would otherwise surface
        // later as a missing started activity.
        check(MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            token = "com.tencent.mm.openapi.token"
            // The app id comes from the app's own string resource, so the message matches what the
            // app registered.
            content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id)
            this.bundle = bundle
        }))
        // the token extra is what WeChat's own process adds
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // targetActivity is set only for an activity alias. This asserts that the manifest routes
        // the intent to WXEntryActivity, a class in another package than the app's.
        assertEquals(WXEntryActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)!!.activityInfo.targetActivity)
        // setup() drives the activity through its creation, where it handles the delivered intent.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    /** A cancelled authorisation binds nothing; one with a code binds the user on the server. */
    @Test
    fun anAuthCodeBindsTheUserAndACancelDoesNot() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            // Closing the controller ends the first activity, while the signed-in user data stays
            // in the shared view model that is read below.
            TestHost.startToHome().close()
            val users = AppViewModelProvider.instance[UserViewModel::class.java]
            val device = users.userData.value!!.userId

            deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
            // A cancel must end in the Error state and leave nothing bound for this user.
            TestHost.idleUntil { users.uiState.value?.status is State.Error }
            assertNull(server.boundWeChat(device))

            deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-auth-code-1" })
            TestHost.idleUntil { users.uiState.value?.status is State.Success }
            // The server records the exact code that was sent, which shows the code travelled from
            // the response to the bind request.
            assertEquals("wx-auth-code-1", server.boundWeChat(device))
        } finally {
            server.stop()
        }
    }
}
