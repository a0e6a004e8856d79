package unnamed

// The probe runs once, and its outcome is kept in the flag.
private val androidBuildPresent: Boolean = runCatching { Class.forName("android.os.Build") }.isSuccess

/**
 * Returns the stored value, so the probe never runs again per access.
 */
public val isAndroidBuildPresent: Boolean
    get() = androidBuildPresent
