// Stand-in for Yandex AppMetrica (no AppMetrica service here): only the members the app calls.
// The startup hosts are not used: the config comes back as it is.
package com.yandex.metrica

object h {
    @JvmStatic
    fun cpcwh(config: YandexMetricaConfig, startupHosts: List<String>): YandexMetricaConfig = config
}
