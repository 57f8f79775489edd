/*
 * A non-cancelable loading dialog that loops a frame animation while it is shown. Every instance
 * shares the class-name tag. The companion creates a dialog only when the held instance is not
 * showing and none is queued, and dismiss() removes both.
 */
package com.poc.idiomx.dialog

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.poc.idiomx.R
import java.lang.ref.WeakReference

class LoadingDialog(activity: Activity) : BaseDialog<LoadingDialog>(activity, LoadingDialog::class.java.simpleName) {
    override val layoutRes: Int
        get() = com.idioms.miaobi.R.layout.loading_dialog

    override fun show() {
        super.show()
        (contentView.findViewById<ImageView>(R.id.img_anim).drawable as AnimationDrawable).apply {
            // Looping is forced whatever the drawable's XML setting; the cast requires img_anim to
            // hold an AnimationDrawable.
            isOneShot = false
            start()
        }
    }



    override fun hide() {
        super.hide()
        (contentView.findViewById<ImageView>(R.id.img_anim).drawable as AnimationDrawable).stop()

    }


    companion object {
        private var instance: WeakReference<LoadingDialog>? = null
        fun show(activity: Activity) {

            if (instance?.get()?.isShowing() != true &&
                DialogManager.containsTag(LoadingDialog::class.java.simpleName).not()) {
                LoadingDialog(activity).apply { enqueue() }
                    .also {
                        instance = WeakReference(it)
                    }
            }
        }

        fun dismiss() {
            instance?.get()?.dismiss()
            instance = null
            // Also hides a current loading dialog and drops queued ones that the weak reference no
            // longer reaches.
            DialogManager.dismissByTag(LoadingDialog::class.java.simpleName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        setCancelable(false)
    }


}
