package unnamed

import android.content.Context

/**
 * The name of the running process. The main process is named after the package; while the name
 * cannot be read, the package name is assumed.
 */
object ProcessNames {
    @JvmStatic
    fun current(context: Context): String = ProcessNameResolver.getProcessName() ?: context.packageName
}
