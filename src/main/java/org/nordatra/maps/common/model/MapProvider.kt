package org.nordatra.maps.common.model

/**
 * The map SDK the app draws with: Google's on phones with Play services, Huawei's (Petal) on the others.
 */
enum class MapProvider {
    Google,
    Huawei
}
