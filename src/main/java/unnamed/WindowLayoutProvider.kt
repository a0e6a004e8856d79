/*
 * Connects a sidecar window extension to per-activity layout listeners, with one provider per
 * process. The first registration for an activity attaches that activity to the extension, and
 * later registrations replay the last known layout. Every layout change the extension reports is
 * fanned out to that activity's wrappers on their own executors. Removing a callback drops all of
 * its wrappers and detaches any activity left without one. With no extension, a registration is
 * answered once with an empty layout.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.window.layout.SidecarCompat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WindowLayoutProvider(
    var extension: ActivityExtension?
) : WindowLayoutComponent {

    /**
     * A copy-on-write list lets the extension callback iterate while registrations add or remove
     * wrappers.
     */
    val listeners = CopyOnWriteArrayList<ListenerWrapper>()

    init {
        extension?.let {
            it.register(ExtensionListener())
        }
    }

    override fun launchPurchase(
        activity: Activity,
        executor: Executor, callback: ValueConsumer<WindowLayoutInfo>
    ) {
        LOCK.withLock {
            val extension = this.extension
            if (extension == null) {
                callback.accept(WindowLayoutInfo(emptyList()))
                return
            }
            // This is checked before adding, so the new wrapper does not count itself; true means
            // the activity is already attached and needs no onAttach.
            val shouldCallImmediately = containsActivity(activity)
            val listenerWrapper = ListenerWrapper(activity, executor, callback)
            listeners.add(listenerWrapper)

            if (shouldCallImmediately) {
                // find returns the earliest wrapper for this activity. Its lastLayoutInfo stays
                // null until a layout arrives, in which case the new listener waits for
                // onLayoutChanged.
                val lastInfo =
                    listeners.find { activity == it.activity }?.lastLayoutInfo
                if (lastInfo != null) {
                    listenerWrapper.offerLayoutInfo(lastInfo)
                }
            } else {
                extension.onAttach(activity)
            }
        }
    }

    override fun setResultCallback(callback: ValueConsumer<WindowLayoutInfo>) {
        synchronized(LOCK) {
            if (extension != null) {
                val mutatedWrapper = mutableListOf<ListenerWrapper>().also {
                    for (wrapper in listeners) {
                        if (wrapper.callback === callback) {
                            it.add(wrapper)
                        }
                    }
                }
                // Matches are collected first and then removed. Matching is by identity, so a
                // callback registered for several activities is removed from all of them.
                listeners.removeAll(mutatedWrapper)

                for (wrapper in mutatedWrapper) {
                    // Each affected activity is detached only if no remaining wrapper still refers
                    // to it.
                    removeActivityIfUnused(wrapper.activity)
                }
            }
        }
    }

    private fun removeActivityIfUnused(activity: Activity) {
        if (containsActivity(activity)) {
            return
        }

        // No listener uses this activity any more
        extension?.onDetach(activity)
    }

    private fun containsActivity(activity: Activity): Boolean {
        return listeners.find { it.activity == activity } != null
    }

    inner class ExtensionListener : ActivityExtension.ExtensionCallback {

        @SuppressLint("SyntheticAccessor")
        override fun onLayoutChanged(activity: Activity, newLayout: WindowLayoutInfo) {
            listeners.forEach {
                // Only wrappers of the reporting activity receive the new layout.
                if (it.activity != activity) return@forEach
                it.offerLayoutInfo(newLayout)
            }
        }
    }

    class ListenerWrapper(
        val activity: Activity,
        private val executor: Executor,
        val callback: ValueConsumer<WindowLayoutInfo>
    ) {

        var lastLayoutInfo: WindowLayoutInfo? = null
            private set

        fun offerLayoutInfo(newLayoutInfo: WindowLayoutInfo) {
            // The layout is stored before dispatch so a later registration for the same activity
            // can replay it. Delivery runs on the caller's executor, not the reporting thread.
            lastLayoutInfo = newLayoutInfo
            executor.execute {
                callback.accept(newLayoutInfo)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: WindowLayoutProvider? = null
        private val LOCK = ReentrantLock()

        fun getOrCreate(context: Context): WindowLayoutProvider {
            if (instance == null) {
                LOCK.withLock {
                    if (instance == null) {
                        val extension =
                            createExtension(context)
                        instance =
                            WindowLayoutProvider(extension)
                    }
                }
            }
            // instance is never reset once set, so it is non-null here.
            return instance!!
        }

        /**
         * Creates a valid [SidecarCompat] or returns `null`.
         */
        fun createExtension(context: Context): ActivityExtension? {
            // The SidecarCompat is kept only when the version is supported and its l() check
            // returns true; any throw yields null and the provider runs without an extension.
            val extension = try {
                val sidecarVersion = SidecarCompat.f.c()
                val isVersionSupported = isVersionSupported(sidecarVersion)
                if (isVersionSupported) {
                    return SidecarCompat(
                        context
                    ).takeIf { it.l() }
                } else null
            } catch (e: Throwable) {
                /** We do not care what is thrown here. We just want to catch any errors with our integration. */
                null
            }
            return extension
        }

        /**
         * A null version counts as unsupported; otherwise it must be at least minimumSupported.
         */
        fun isVersionSupported(sidecarVersion: SidecarVersion?) = when {
            sidecarVersion == null -> false
            else -> sidecarVersion >= SidecarVersion.minimumSupported()
        }
    }
}
