// Stand-in for Yandex AppMetrica's user profile (no AppMetrica service here): only the members the
// app calls.
package com.yandex.metrica.profile

class UserProfile private constructor() {

    class Builder internal constructor() {
        fun apply(update: UserProfileUpdate): Builder = this
        fun build(): UserProfile = UserProfile()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class UserProfileUpdate internal constructor()
