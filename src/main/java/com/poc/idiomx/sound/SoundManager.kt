/*
 * Plays looping background music through a MediaPlayer and short effects through a SoundPool, all
 * controlled by one persisted on/off switch that is exposed as LiveData. On first access it reads
 * the saved switch and builds both players only if the switch is on. openBgm rebuilds the players
 * and closeBgm releases them, and the isBgmOn guards keep the other methods away from players that
 * are unbuilt or released. Effect resource ids map to SoundState entries; load-complete listeners
 * copy each load status into the matching entry, and playSound plays only entries whose status is
 * LOADED.
 */
package com.poc.idiomx.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.persistence.PersistenceManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SoundManager {
    private val soundResArray: IntArray =
        intArrayOf() // Place sound effect resource ids here to have them preloaded
    /**
     * A value of -1 means no track is set. onRelease restores -1 so that reopening the music plays
     * the track again.
     */
    private var currentMusicId = -1
    var isOnResume = false
    val isBgmOnData = MutableLiveData(true)

    private lateinit var soundPool: SoundPool// Sound effect player
    private lateinit var mediaPlayer: MediaPlayer// Background music player
    private val soundResMap = SparseArray<SoundState>()// Sound effect resource map

    init {
        // The default of true turns music on when no choice has been saved yet.
        isBgmOnData.value = PersistenceManager.sharedPref.getValue("KEY_BGM_SWITCH", true)
        if (isBgmOnData.value == true) {
            buildMediaComponents()
        }
    }

    private fun buildMediaComponents() {
        val audioAttrs = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()
        soundPool =
            SoundPool.Builder()// Initialize sound effect player
                .setMaxStreams(10)// Set the maximum number of sound effects that support simultaneous playback
                .setAudioAttributes(audioAttrs).build()
        // Sounds loaded on demand get their status even when nothing is preloaded (the listener
        // field is set after init runs, so it is read when a load completes).
        soundPool.setOnLoadCompleteListener { pool, soundId, status -> loadCompleteListener.onLoadComplete(pool, soundId, status) }

        mediaPlayer = MediaPlayer()
        mediaPlayer.setVolume(1f, 1f)// Use MediaPlayer when you need to play lengthy sounds such as background music
    }

    fun preloadSounds() {
        // Pre-load sound effects
        if (soundResArray.isEmpty()) return
        // This listener also rechecks completion after each status. Once every entry is LOADED,
        // checkSoundsLoadCompleted puts back the plain listener.
        soundPool.setOnLoadCompleteListener { _, soundId, status ->
            for (i in 0 until soundResMap.size()) {
                val soundState = soundResMap.valueAt(i)
                if (soundState.soundId == soundId) {
                    soundState.state = status
                    break
                }
            }
            checkSoundsLoadCompleted()
        }
        for (resId in soundResArray) {
            // Existing entries are kept, so calling this again does not discard sounds that have
            // already loaded.
            if (soundResMap.indexOfKey(resId) < 0) {
                soundResMap.put(resId, SoundState())
            }
        }

        for (i in 0 until soundResMap.size()) {
            val resId = soundResMap.keyAt(i)
            val soundState = soundResMap.valueAt(i)
            // An entry whose earlier load reported a nonzero (failed) status is loaded again here.
            // A non-positive id leaves the entry's previous soundId unchanged.
            if (soundState.state != PreSoundState.LOADED) {
                //If it has not finished loading, start loading
                val soundId = soundPool.load(IdiomAppState.context, resId, 1)
                if (soundId > 0) {
                    soundState.soundId = soundId
                }
            }
        }
        // This check covers the case where every entry was already LOADED, so no new completion
        // callback will arrive.
        checkSoundsLoadCompleted()
    }

    private fun checkSoundsLoadCompleted() {
        var isAllLoadCompleted = true
        for (i in 0 until soundResMap.size()) {
            val soundState = soundResMap.valueAt(i)
            if (soundState.state != PreSoundState.LOADED) {
                isAllLoadCompleted = false
                break
            }
        }
        if (isAllLoadCompleted) {
            // An empty map also counts as all loaded.
            soundPool.setOnLoadCompleteListener(loadCompleteListener)
        }
    }

    fun playMusic(resId: Int) {// Play background music resId is the audio resource id of background music
        if (!isBgmOn) return
        // Requesting the current track again returns without restarting it; for example,
        // playMusic(r) twice keeps the first playback running.
        if (currentMusicId == resId) return
        // Resetting returns the player to its idle state, so setDataSource is valid even after an
        // earlier track was prepared.
        mediaPlayer.reset()
        try {
            val afd = IdiomAppState.context.resources.openRawResourceFd(resId)
            // The descriptor is closed once setDataSource returns or throws, before prepare.
            afd.use {
                mediaPlayer.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
            }
            mediaPlayer.prepare()
            mediaPlayer.isLooping = true
            mediaPlayer.start()
            // The id is recorded only after start succeeds.
            currentMusicId = resId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playSound(resIds: IntArray, loop: Boolean = false) {// Play sound effects resIds are the audio resource ids of the sound effects to be played.
        // Sound effects are gated by the music switch as well.
        if (!isBgmOn) return
        for (resId in resIds) {
            val soundState: SoundState? =
                if (soundResMap.indexOfKey(resId) >= 0) soundResMap[resId]// Read cache
                else { //Real-time loading
                    // For an uncached id this starts a load and stores an IDLE entry, so the first
                    // call plays nothing; calls made after the load completes will play it.
                    val soundId = soundPool.load(IdiomAppState.context, resId, 1)
                    if (soundId > 0) SoundState().also { soundState ->
                        soundState.soundId = soundId
                        soundResMap.put(resId, soundState)
                    } else null
                }
            soundState?.let {
                // A zero soundId or a non-LOADED state skips playback silently.
                if (soundState.soundId > 0 && soundState.state == PreSoundState.LOADED) {
                    //Have been loaded
                    soundPool.play(
                        soundState.soundId,
                        1f,
                        1f,
                        1,
                        if (loop) -1 else 0,
                        1f
                    )
                }
            }
        }
    }

    fun onPause() {
        // isOnResume starts false, so onPause does nothing until onResume has run once while music
        // is on.
        if (isBgmOn && isOnResume) {
            pauseBgm()
            soundPool.autoPause()// Pause all active sound effect streams
            isOnResume = false
        }
    }

    fun onResume() {
        if (isBgmOn && !isOnResume) {
            resumeBgm()
            soundPool.autoResume()// Resume sound effect streams paused by autoPause
            isOnResume = true
        }
    }

    fun pauseBgm() {
        if (!isBgmOn) return
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    fun resumeBgm() {
        if (!isBgmOn) return
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.start()
        }
    }

    fun openBgm(resId: Int) {
        if (isBgmOn) return
        isBgmOnData.value = true
        PersistenceManager.sharedPref.putValue("KEY_BGM_SWITCH", true).apply()
        buildMediaComponents()
        // Preloading and playback run in a coroutine instead of inside this call.
        GlobalScope.launch {
            preloadSounds()
            playMusic(resId)
        }
    }

    fun closeBgm() {
        if (!isBgmOn) return
        isBgmOnData.value = false
        PersistenceManager.sharedPref.putValue("KEY_BGM_SWITCH", false).apply()
        // The switch is cleared before release, so the guarded methods return early instead of
        // touching the released players.
        onRelease()
    }

    private fun onRelease() {
        mediaPlayer.release()
        soundPool.release()
        soundResMap.clear()
        currentMusicId = -1
    }

    /**
     * Finds the entry by a linear search on soundId. A status of 0 (SoundPool success) equals
     * PreSoundState.LOADED.
     */
    private val loadCompleteListener =
        SoundPool.OnLoadCompleteListener { _, soundId, status ->
            for (i in 0 until soundResMap.size()) {
                val soundState = soundResMap.valueAt(i)
                if (soundState.soundId == soundId) {
                    soundState.state = status
                    break
                }
            }
        }

    private object PreSoundState {
        /**
         * -1 is not a SoundPool status, so it marks an entry whose load has not reported back yet.
         */
        const val IDLE = -1
        const val LOADED = 0
    }

    val isBgmOn: Boolean
        get() = isBgmOnData.value == true

    class SoundState() {
        /**
         * 0 means no load has been started for this entry.
         */
        var soundId = 0
        var state: Int = PreSoundState.IDLE
    }

    fun vibrate(longArray: LongArray? = null, isRepeat: Boolean = false) {
        val vibrator = IdiomAppState.context.getSystemService(
            Context.VIBRATOR_SERVICE
        ) as Vibrator
        // The default pattern waits 0 ms, vibrates 200 ms, pauses 200 ms, then vibrates 200 ms,
        // giving two pulses. A repeat index of 0 loops from the start, and -1 plays once.
        val vibratePattern = longArray ?: longArrayOf(0, 200, 200, 200)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, if (isRepeat) 0 else -1))
        } else {
            vibrator.vibrate(vibratePattern, if (isRepeat) 0 else -1)
        }
    }
}
