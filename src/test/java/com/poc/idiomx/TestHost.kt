package com.poc.idiomx

import org.robolectric.shadows.ShadowMediaPlayer

/**
 * What a device gives the app and Robolectric does not by itself: media that plays. Every raw
 * sound answers as a half-second clip.
 */
object TestHost {
    fun prepare() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    }
}
