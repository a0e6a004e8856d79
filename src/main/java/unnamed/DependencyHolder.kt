/*
 * Keeps one lazily built ji5. getInstance returns the cached value, and only a cache miss enters
 * the locked resolveInstance, which builds the value and stores it.
 */
package unnamed

import android.content.Context

object DependencyHolder {
    private var instance: ji5? = null
    private var pendingProvider: li5? = null

    private fun resolveInstance(context: Context): ji5 {
        synchronized(this) {
            instance?.let { return it }

            val imageLoader = pendingProvider?.a()
                ?: (context.applicationContext as? li5)?.a()
                ?: pi5.a(context)

            // The pending provider is used for one build only and then dropped.
            pendingProvider = null
            instance = imageLoader
            return imageLoader
        }
    }

    @JvmStatic
    fun getInstance(context: Context): ji5 {
        return instance ?: resolveInstance(context)
    }
}
