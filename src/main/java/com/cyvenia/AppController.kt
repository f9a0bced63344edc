/*
 * Initializes Hawk storage at startup and observes the process-wide lifecycle, so appInPauseState
 * runs once the whole app, not a single activity, is stopped; it also keeps a settable
 * current-activity reference.
 */
package com.cyvenia

import android.app.Activity
import android.os.Environment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.orhanobut.hawk.Hawk
import java.io.File

class AppController : MultiDexApplication (), LifecycleObserver {
    private var mCurrentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Hawk calls elsewhere depend on this init having run, so it happens in onCreate, before
        // any activity starts.
        Hawk.init(applicationContext).build()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // Downloaded site files are removed whenever the app goes to the background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appInPauseState() {
        val dir: File = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/Sites/")
        dir.deleteRecursively()
    }

    fun getCurrentActivity(): Activity? {
        return mCurrentActivity
    }

    fun setCurrentActivity(mCurrentActivity: Activity?) {
        this.mCurrentActivity = mCurrentActivity
    }
}
