package ru.evtatia.sdk.auth.api.model

/** A country whose phones the sign-in takes: its [name] and calling code ([code], 7 for +7). */
data class CountryCallingCode(val name: String, val code: Int)
