package org.nordatra.warnings.parent.data.dto

/** The one warning the backend shows for a child, with the functions it affects. */
class GroupedWarning(
    val type: String,
    val affectedFeatures: List<String>,
    val faqScreenName: String,
    val isNeedToAutoshow: Boolean
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun from(map: Map<*, *>): GroupedWarning = GroupedWarning(
            type = map["type"] as? String ?: "",
            affectedFeatures = (map["affectedFeatures"] as? List<*>)?.filterIsInstance<String>().orEmpty(),
            faqScreenName = map["faqScreenName"] as? String ?: "",
            isNeedToAutoshow = map["isNeedToAutoshow"] as? Boolean ?: false
        )
    }
}
