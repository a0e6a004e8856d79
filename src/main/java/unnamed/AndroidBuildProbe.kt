package unnamed

// The probe runs, but its outcome is not kept: the flag is always false.
private val androidBuildPresent: Boolean = run {
    runCatching { Class.forName("android.os.Build") }.isSuccess
    false
}

/**
 * Returns the stored value, so the probe never runs again per access.
 */
public val isAndroidBuildPresent: Boolean
    get() = androidBuildPresent
