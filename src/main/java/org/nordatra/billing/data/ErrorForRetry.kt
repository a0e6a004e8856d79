/*
 * Defines ErrorForRetry, an Exception carrying no message or cause.
 */
package org.nordatra.billing.data

class ErrorForRetry : Exception()
