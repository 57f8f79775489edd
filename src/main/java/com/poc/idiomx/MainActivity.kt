package com.poc.idiomx

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The one activity: hosts the navigation graph's screens and, above them, the app's overlays.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IdiomAppState.setActivity(this)
        FocusJobManager.setActivity(this)
        setContentView(R.layout.activity_main)
    }
}
