package org.nordatra.base.network

/**
 * A request succeeded but brought nothing to show (a history page with no events).
 */
class NoDataException : Exception()
