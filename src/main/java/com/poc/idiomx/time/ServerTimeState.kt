package com.poc.idiomx.time

import androidx.lifecycle.LiveData
import com.poc.idiomx.net.ServerTimeRequester

/**
 * Whether the server time is known (TimeUtils.isServerTimeRetrieved). The first use asks the
 * server for its time; ServerTimeRequester asks again when the network comes back.
 */
object ServerTimeState {

    /** true once the server time has arrived. Call it on the main thread. */
    fun serverTimeReady(): LiveData<Boolean> {
        if (ServerTimeRequester.serverTimeLiveData.value != true) {
            ServerTimeRequester.request()
        }
        return ServerTimeRequester.serverTimeLiveData
    }
}
