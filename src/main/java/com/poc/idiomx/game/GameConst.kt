/*
 * Holds shared string constants used as game keys, each bound to one fixed value.
 */
package com.poc.idiomx.game

object GameConst {

    const val LIMIT_RED_ENVELOPES = "Limited_1"

    // 新人红包
    const val NEW_USER_GIFT = "new_user_gift"

    const val game_coin = "game_coin"

    const val game_redpacket = "game_redpacket"

    const val replace_redpacket = "replace_redpacket"

}
