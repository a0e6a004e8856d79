package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each field is bound to the key in its SerializedName annotation; buttonText uses "btn".
 */
data class GracePeriodOffer(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("btn")
    val buttonText: String,
)
