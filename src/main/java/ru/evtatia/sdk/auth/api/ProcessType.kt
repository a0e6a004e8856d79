package ru.evtatia.sdk.auth.api

/** The process a sign-in screen runs in. */
enum class ProcessType {
    ENROLLMENT,
    LOGIN,
    PASSWORD_RECOVERY,
    CHANGE_PASSWORD,
    CHANGE_PHONE,
    CHANGE_EMAIL,
}
