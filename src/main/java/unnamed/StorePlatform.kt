package unnamed

import com.google.gson.annotations.SerializedName

enum class StorePlatform {
    /**
     * Each constant carries its own lowercase SerializedName string, separate from its name.
     */
    @SerializedName("android")
    ANDROID,

    @SerializedName("huawei")
    HUAWEI,

    @SerializedName("xiaomi")
    XIAOMI,

    @SerializedName("ios")
    IOS
}
