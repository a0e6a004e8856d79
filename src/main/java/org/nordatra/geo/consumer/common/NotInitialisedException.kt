package org.nordatra.geo.consumer.common

/** Thrown by the geo consumer's entry points while the SDK has not been initialised. */
class NotInitialisedException : IllegalStateException("Geo consumer SDK is not initialised")
