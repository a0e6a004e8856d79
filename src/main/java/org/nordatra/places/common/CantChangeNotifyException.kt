/*
 * Exception type that carries the id of a safe zone.
 */
package org.nordatra.places.common

/**
 * Passes no message or cause, so only safeZoneId identifies the failure.
 */
class CantChangeNotifyException(val safeZoneId: Long) : Exception()
