package org.nordatra.base.network

/**
 * The same exception as org.nordatra.base.errors.ServerException.
 */
typealias ServerException = org.nordatra.base.errors.ServerException
