package org.nordatra.app

import android.app.Activity
import android.os.Bundle
import unnamed.ActivityLifecycleAdapter
import unnamed.Logger

/**
 * Logs which screen is created and shown, for the log sent with support requests. The first
 * commit's GlobalActivityLifecycleCallbacks (the app's start-up work) stays out: see the README.
 */
internal class ActivityTracker : ActivityLifecycleAdapter() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.tag("ActivityTracker").info("created ${activity.javaClass.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.tag("ActivityTracker").info("resumed ${activity.javaClass.simpleName}")
    }
}
