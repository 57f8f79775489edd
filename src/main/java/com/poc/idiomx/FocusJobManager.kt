package com.poc.idiomx

import android.app.Activity
import java.lang.ref.WeakReference

object FocusJobManager {

    var activityRef: WeakReference<Activity>? = null
    private val pendingJobMap = HashMap<String, ArrayList<Job>>()

    /**
     * Runs and drops every pending job whose hasFocus matches the new focus state.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        if (pendingJobMap.isNotEmpty()) {
            pendingJobMap.keys.forEach { tag ->
                val jobs = pendingJobMap[tag]!!
                val removeJobs = ArrayList<Job>()
                jobs.forEach { job ->
                    if (job.hasFocus == hasFocus) {
                        job.runnable.run()
                        removeJobs.add(job)
                    }
                }
                if (removeJobs.isNotEmpty()) {
                    jobs.removeAll(removeJobs)
                    removeJobs.clear()
                }
                if (jobs.isEmpty()) {
                    // Removal is posted because the key set is still being iterated here.
                    post{ pendingJobMap.remove(tag) }
                }
            }
        }
    }

    /**
     * Runs the job at once if the focus already matches, otherwise queues it under its tag.
     * Nothing happens when no activity is set or it was collected.
     */
    fun addFocusJob(job: Job) {
        activityRef?.get()?.let {
            if (it.hasWindowFocus()) {
                if (job.hasFocus) {
                    job.runnable.run()
                    return
                }
            } else {
                if (!job.hasFocus) {
                    job.runnable.run()
                    return
                }
            }
            var jobList = pendingJobMap[job.tag]
            if (jobList == null) {
                jobList = ArrayList()
                pendingJobMap[job.tag] = jobList
            }
            jobList.add(job)
        }
    }

    fun clearJobs(tag: String) {
        pendingJobMap[tag]?.clear()
        pendingJobMap.remove(tag)
    }

    fun clearAllJobs(activity: Activity) {
        // Calls from another activity are ignored; a null or cleared reference still clears
        // everything.
        if (activityRef?.get()?.equals(activity) == false) {
            return
        }
        pendingJobMap.keys.forEach {
            pendingJobMap[it]?.clear()
        }
        pendingJobMap.clear()
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    class Job(val tag: String, val hasFocus: Boolean, val runnable: Runnable)
}
