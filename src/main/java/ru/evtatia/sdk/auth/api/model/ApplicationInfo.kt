package ru.evtatia.sdk.auth.api.model

/** The application that asks for access to the account once the process is done: its [name]. */
data class ApplicationInfo(val name: String)
