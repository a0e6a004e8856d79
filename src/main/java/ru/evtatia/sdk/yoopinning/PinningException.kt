package ru.evtatia.sdk.yoopinning

/** A failure of the certificate pinning's key check. */
sealed class PinningException(message: String) : Exception(message) {

    /** The token's `kid` claim names no known key type. */
    class KeyTypeException(value: String) : PinningException("Unknown key type: $value")
}
