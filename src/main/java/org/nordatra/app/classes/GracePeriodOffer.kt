/*
 * Gson-mapped grace-period offer with title, subtitle, link and button text; the JSON key "btn"
 * fills buttonText.
 */
package org.nordatra.app.classes

import com.google.gson.annotations.SerializedName

data class GracePeriodOffer(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("btn")
    val buttonText: String
)
