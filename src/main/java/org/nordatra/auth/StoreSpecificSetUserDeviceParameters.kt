package org.nordatra.auth

/** Parameters a store build adds to the device registration. */
interface StoreSpecificSetUserDeviceParameters {
    val parameters: Map<String, String>
}
