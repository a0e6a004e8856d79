package org.nordatra.base.navigation.task

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import kotlin.reflect.KClass
import unnamed.ActivityLifecycleAdapter as EmptyActivityLifecycleCallbacks
import unnamed.ActivityStackProvider

/*
    Provides information about activities stack
 */
internal class ActivitiesStackProvider : EmptyActivityLifecycleCallbacks(), ActivityStackProvider {
    /**
     * Held weakly so the provider never keeps a finished activity from being collected.
     */
    private var topActivity: WeakReference<Activity>? = null
    /**
     * Entries are class names, not instances, so two open activities of one class give two equal
     * entries, and one removal drops just one of them.
     */
    private val backStack = mutableListOf<String>()
    /** Finishing instances whose entry has already been taken off [backStack]. */
    private val removedActivities: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    override fun getTopActivity(): Activity? {
        return topActivity?.get()
    }

    fun hasAnyActivity(): Boolean {
        return backStack.isNotEmpty()
    }

    /** Whether an activity besides the top one is open. */
    override fun hasOtherActivities(): Boolean = backStack.size > 1

    fun hasActivityInBackStack(activityClass: KClass<out Activity>): Boolean {
        return backStack.contains(activityClass.fullClassName)
    }

    /** The same, for an activity known by its class name (one that is not built yet). */
    fun hasActivityInBackStack(className: String): Boolean = backStack.contains(className)

    fun isTopActivity(activityClass: KClass<out Activity>): Boolean {
        return topActivity?.get()?.let { it::class == activityClass } ?: false
    }

    /** A host that gets an intent is in front, even before its start callbacks. */
    override fun setCurrentActivity(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivity = WeakReference(activity)
        addToBackStack(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        topActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.isFinishing) removeFromBackStack(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity.isFinishing) removeFromBackStack(activity)
        // Cleared only when the stopped activity is still the recorded top, so an activity started
        // just before this stop keeps its place.
        if (topActivity?.get() == activity) topActivity = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity.isFinishing) removeFromBackStack(activity)
    }

    private fun addToBackStack(activity: Activity) {
        backStack.add(activity::class.fullClassName)
    }

    private fun removeFromBackStack(activity: Activity) {
        if (removedActivities.add(activity)) backStack.remove(activity::class.fullClassName)
    }

    /**
     * Classes without a qualified name, such as local or anonymous ones, all share one key.
     */
    private val KClass<*>.fullClassName: String
        get() = qualifiedName ?: ""
}
