/*
 * Serializable reply with an error code, error text and a result flag that defaults to false.
 */
package org.nordatra.signal.makenoise.data

import kotlinx.serialization.Serializable

@Serializable
data class NoiseResponse(val error: Int, val errorText : String, val result:Boolean = false)
