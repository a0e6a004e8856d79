package org.nordatra.app.newarch.model.promobanner

import com.google.gson.annotations.SerializedName

/**
 * A promo banner of the parent's map screen: its texts and icon, the place it takes among the
 * banners, whether it can be closed, and what a tap does (a link, the plans popup or a function's
 * screen).
 */
data class PromoBannerDto(
    @SerializedName("id") val id: Int,
    @SerializedName("bannerName") val bannerName: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("buttonText") val buttonText: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("action") val action: String,
    @SerializedName("function") val function: String?,
    @SerializedName("closable") val closable: Boolean,
    @SerializedName("position") val position: Int,
)
