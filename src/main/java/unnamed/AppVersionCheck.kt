package unnamed

// On the listed runtime versions, a key size above 128 needs at least the given update.
public fun AppVersion.isVersionSupported(): Boolean {
    // For example, 1.8.0 update 151 with keySize 256 fails, and any unlisted version passes.
    return when (getJavaVersion().version) {
        "1.6.0" -> !(getJavaVersion().update < 181 && keySize > 128)
        "1.7.0" -> !(getJavaVersion().update < 171 && keySize > 128)
        "1.8.0" -> !(getJavaVersion().update < 161 && keySize > 128)
        else -> true
    }
}
