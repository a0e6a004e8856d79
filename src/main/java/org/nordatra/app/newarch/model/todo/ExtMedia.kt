package org.nordatra.app.newarch.model.todo

import java.io.Serializable

enum class ExtMediaType {
    IMAGE,
    VIDEO,
    AUDIO;

    companion object {
        /** Unknown or missing types give null, so the task shows no media. */
        fun from(value: String?): ExtMediaType? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}

/**
 * Media attached to a task: url plays, cover is the still of a video or audio, imageUrl a picture.
 */
data class ExtMedia(
    val type: ExtMediaType,
    val url: String,
    val cover: String,
    val imageUrl: String,
) : Serializable
