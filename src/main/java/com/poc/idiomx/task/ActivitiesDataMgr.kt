/*
 * Stores one progress integer per activity id in its own preference file, reached through a single
 * lazily created instance.
 */
package com.poc.idiomx.task

import com.poc.idiomx.persistence.PersistenceManager

class ActivitiesDataMgr {
    private val pref = PersistenceManager.customSharedPref("activities_pref")
    companion object {
        val get: ActivitiesDataMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivitiesDataMgr()
        }
    }

    fun resetAll(){
        pref.clear()
    }


    fun resetProgress(key:String){
        // Writing 0 makes the activity read as unclaimed again, the same as an id that was never
        // saved.
        pref.putValue("activity_progress_id_$key",0).apply()
    }

    fun saveProgress(key:String,progress:Int){
        pref.putValue("activity_progress_id_$key",progress).apply()
    }

    fun getProgress(key:String):Int{
        // Unsaved keys read as 0.
        return pref.getValue("activity_progress_id_$key",0)
    }


}
