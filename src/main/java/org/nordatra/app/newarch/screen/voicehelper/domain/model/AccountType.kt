/*
 * Maps the account type strings from the connections response to a fixed enum by matching
 * innerName.
 */
package org.nordatra.app.newarch.screen.voicehelper.domain.model

enum class AccountType(private val innerName: String) {
    YANDEX("yandex"),
    SIRI("siri");

    companion object {
        // Unknown types fall back to YANDEX
        fun from(type: String): AccountType = values().firstOrNull { it.innerName == type } ?: YANDEX
    }
}
