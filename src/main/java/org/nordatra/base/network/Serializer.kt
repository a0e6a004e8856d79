/*
 * Names two serialization library choices: Gson and Jackson.
 */
package org.nordatra.base.network

enum class Serializer {
    Gson,

    Jackson
}
