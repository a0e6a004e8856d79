package unnamed

import com.google.gson.annotations.SerializedName as n6b

enum class StorePlatform {
    /**
     * Each constant carries its own lowercase n6b string, separate from its name.
     */
    @n6b("android")
    ANDROID,

    @n6b("huawei")
    HUAWEI,

    @n6b("xiaomi")
    XIAOMI,

    @n6b("ios")
    IOS
}
