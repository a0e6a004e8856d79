// Stand-in for Yandex AppMetrica (no AppMetrica service here): only the members the app calls.
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String) {

    class Builder internal constructor(private val apiKey: String) {
        fun withCrashReporting(enabled: Boolean): Builder = this
        fun withLocationTracking(enabled: Boolean): Builder = this
        fun withNativeCrashReporting(enabled: Boolean): Builder = this
        fun build(): YandexMetricaConfig = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}
