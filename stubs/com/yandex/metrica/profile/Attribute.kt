// Stand-in for Yandex AppMetrica's profile attributes (no AppMetrica service here): only the members
// the app calls.
package com.yandex.metrica.profile

object Attribute {
    class NumberAttribute internal constructor() {
        fun withValue(value: Double): UserProfileUpdate = UserProfileUpdate()
    }

    class BooleanAttribute internal constructor() {
        fun withValue(value: Boolean): UserProfileUpdate = UserProfileUpdate()
    }

    class CounterAttribute internal constructor() {
        fun withDelta(delta: Double): UserProfileUpdate = UserProfileUpdate()
    }

    @JvmStatic
    fun customNumber(key: String): NumberAttribute = NumberAttribute()

    @JvmStatic
    fun customBoolean(key: String): BooleanAttribute = BooleanAttribute()

    @JvmStatic
    fun customCounter(key: String): CounterAttribute = CounterAttribute()
}
