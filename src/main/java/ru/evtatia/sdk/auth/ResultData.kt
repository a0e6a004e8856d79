package ru.evtatia.sdk.auth

/** What the host's own steps gave back to the profile: the name its editor set, which the profile shows. */
data class ResultData(val displayName: String? = null)
