/*
 * Lists the chat logging types and converts sets of them to and from one string of constant names
 * joined by "|".
 */
package org.nordatra.app.classes

enum class ChatLoggingType {
    GEO,
    WIFI_ASSOCIATION,
    EXTENDED_GEO_INFO;

    companion object {

        private const val SEPARATOR = "|"

        /**
         * Tokens matching no constant name are dropped, so "GEO|x" gives {GEO} and an empty string
         * gives an empty set.
         */
        fun fromString(string: String): Set<ChatLoggingType> = string
            .split(SEPARATOR).mapNotNull { subtype ->
                values().firstOrNull { it.name == subtype }
            }.toSet()

        fun toString(
            typesSet: Set<ChatLoggingType>
        ): String = typesSet.joinToString(
            separator = SEPARATOR,
            transform = { it.name }
        )

    }

}
