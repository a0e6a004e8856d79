package org.nordatra.app.newarch.model

/** A survey: its question and the options to choose from. */
data class Survey(
    val title: String,
    val description: String,
    val options: List<Option>
)

/** One answer of a survey; showInput asks for a comment with it. */
data class Option(
    val id: String,
    val title: String,
    val showInput: Boolean
)
