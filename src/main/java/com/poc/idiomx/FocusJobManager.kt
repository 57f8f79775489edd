/*
 * Holds work until the registered activity's window gains or loses focus. addFocusJob runs a job
 * at once if the current focus already matches the job's wanted state; otherwise it queues the job
 * under its tag. onFocusChanged runs and drops every queued job that wants the new state.
 * clearJobs and clearAllJobs throw jobs away unrun. setActivity has to be called first, because
 * addFocusJob silently drops jobs while no activity is held.
 */
package com.poc.idiomx

import android.app.Activity
import java.lang.ref.WeakReference

object FocusJobManager {

    /**
     * This is weak so the activity is not kept alive; once it is collected, new jobs are dropped.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Maps a tag to its jobs; jobs for one tag run in the order they were added.
     */
    private val pendingJobMap = HashMap<String, ArrayList<Job>>()

    fun onFocusChanged(hasFocus: Boolean) {
        if (pendingJobMap.isNotEmpty()) {
            // A job's runnable may queue or clear jobs, so copies of the tags and of each list are
            // walked, and a job cleared meanwhile does not run.
            pendingJobMap.keys.toList().forEach { tag ->
                val jobs = pendingJobMap[tag] ?: return@forEach
                val removeJobs = ArrayList<Job>()
                jobs.toList().forEach { job ->
                    if (job.hasFocus == hasFocus && job in jobs) {
                        job.runnable.run()
                        removeJobs.add(job)
                    }
                }
                if (removeJobs.isNotEmpty()) {
                    jobs.removeAll(removeJobs)
                    removeJobs.clear()
                }
                if (jobs.isEmpty()) {
                    // Removed at once, and only while the tag still holds this list.
                    pendingJobMap.remove(tag, jobs)
                }
            }
        }
    }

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
        // This stops only when a different activity is still held. A null or collected reference
        // still clears everything.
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

    /**
     * hasFocus is the window focus state the job waits for.
     */
    class Job(val tag: String, val hasFocus: Boolean, val runnable: Runnable)
}
