package org.nordatra.signal.parent.internal.domain.network

/** The loud signal could not be sent: the phone has no connection. */
class NetworkException : Exception("No network connection")
