package org.nordatra.app.newarch.model.todo

enum class GoalType(private val innerValue: String) {
    FIRST("first"),
    SIMPLE("simple");

    companion object {
        fun to(type: GoalType): String = type.innerValue

        /** Null or unknown values fall back to SIMPLE. */
        fun from(value: String?): GoalType = values().firstOrNull { it.innerValue == value } ?: SIMPLE
    }
}
