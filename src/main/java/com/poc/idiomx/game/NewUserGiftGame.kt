/*
 * Is an AbsGame that reports the gift as showable only when obtainCount holds exactly zero.
 */
package com.poc.idiomx.game

import com.poc.idiomx.net.bean.IdiomGameConfig

class NewUserGiftGame(idiomGameConfig: IdiomGameConfig) : AbsGame(idiomGameConfig) {

    fun canShowNewUserGift(): Boolean {
        return obtainCount.value != null && obtainCount.value == 0
    }

}
