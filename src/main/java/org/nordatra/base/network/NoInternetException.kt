package org.nordatra.base.network

/**
 * A request failed while the device had no connection.
 */
class NoInternetException : Exception()
