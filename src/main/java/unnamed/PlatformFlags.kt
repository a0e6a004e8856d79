/*
 * Holds platform flags that are computed once, at object initialization, by comparing platform
 * with each Platform entry or by copying a shared flag.
 */
package unnamed

/**
 * Flags describing the platform the code runs on.
 */
public object PlatformFlags {
    public val isBrowser: kotlin.Boolean =
        platform == Platform.Browser
    private val isNode: kotlin.Boolean =
        platform == Platform.Node
    private val isJvm: kotlin.Boolean =
        platform == Platform.Jvm
    public val isNative: kotlin.Boolean =
        platform == Platform.Native
    public val isCommonPlatform: kotlin.Boolean =
        commonPlatformFlag
    private val singleThreaded: kotlin.Boolean =
        singleThreadedFlag
}
