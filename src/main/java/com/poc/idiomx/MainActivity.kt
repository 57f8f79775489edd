package com.poc.idiomx

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.poc.idiomx.dialog.DialogContainer
import com.poc.idiomx.dialog.DialogEvent
import com.poc.idiomx.dialog.DialogManager
import com.poc.idiomx.sound.SoundManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The one activity: hosts the navigation graph's screens and, above them, the app's overlays.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var dialogContainer: DialogContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IdiomAppState.setActivity(this)
        FocusJobManager.setActivity(this)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_main)
        dialogContainer = findViewById(R.id.dialog_container)
        SoundManager.playMusic(R.raw.bgm)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            DialogEvent.DIALOG_SHOW -> dialogContainer.showDialog(event.dialog)
            DialogEvent.DIALOG_HIDE -> dialogContainer.hideDialog(event.dialog)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (dialogContainer.dismissTop()) return
        if ((getTopFragment() as? BaseFragment)?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        SoundManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        SoundManager.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        FocusJobManager.onFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        FocusJobManager.clearAllJobs(this)
        DialogManager.onActivityDestroyed(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
