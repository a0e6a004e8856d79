package ru.evtatia.sdk.auth

/** The host of the SDK's service, which the texts name (the offers' consent). */
private const val BASE_HOST = "evtatia.ru"

fun getBaseHost(): String = BASE_HOST
