package org.nordatra.warnings.parent.data.dto

/** One child's raw warnings and the grouped warning made of them. */
class ChildrenWarningsDto(
    val childId: String,
    val warnings: List<String>?,
    val groupedWarning: GroupedWarning?
) {
    companion object {
        fun from(map: Map<*, *>): ChildrenWarningsDto = ChildrenWarningsDto(
            childId = map["childId"]?.toString().orEmpty(),
            warnings = (map["warnings"] as? List<*>)?.filterIsInstance<String>(),
            groupedWarning = (map["groupedWarning"] as? Map<*, *>)?.let { GroupedWarning.from(it) }
        )
    }
}
