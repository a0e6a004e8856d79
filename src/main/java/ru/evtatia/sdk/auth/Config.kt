package ru.evtatia.sdk.auth

/** The sign-in SDK's settings. */
class Config {

    /** The product the SDK signs in for; WEBBANKIR's password screen offers a generated password and no offers box. */
    enum class ProductType {
        EVTATIA,
        WEBBANKIR,
    }
}
