package com.poc.idiomx.func.main

import androidx.lifecycle.ViewModel
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.func.main.dialog.NewUserRewardDlg
import com.poc.idiomx.game.NewUserGiftGame
import com.poc.idiomx.splash.SplashAdLayer
import com.poc.idiomx.task.ActivitiesProvider

class MainViewModel : ViewModel() {

    var newUserGiftDlgShowed = false

    /**
     * Shows the new-user reward dialog at most once per ViewModel instance, even if the game still
     * allows it.
     */
    fun showNewUserGift(fragment: BaseFragment) {
        val newUserGiftGame =
            ActivitiesProvider.getGame("new_user_gift") as? NewUserGiftGame
        if (newUserGiftGame?.canShowNewUserGift() == true && !newUserGiftDlgShowed) {
            // The splash ad takes the touches while it shows: the gift waits until it has hidden,
            // unless its screen has gone by then (the next screen's fragment asks again).
            if (SplashAdLayer.isLayerVisible()) {
                SplashAdLayer.doOnHidden { if (fragment.isAdded) showNewUserGift(fragment) }
                return
            }
            newUserGiftDlgShowed = true
            NewUserRewardDlg(
                fragment.requireActivity(),
                MainFragment::class.java.simpleName
            ).enqueue()
        }
    }
}
