/*
 * Holds one process-wide examinePassed flag, set to false when the object first loads.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.MutableLiveData
import com.poc.idiomx.notify

/**
 * 考核控制器
 */
object ExamineCtrl {

    val examinePassed = MutableLiveData<Boolean>()

    init {
        examinePassed.notify(false)
    }

}
