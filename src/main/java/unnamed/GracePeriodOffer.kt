package unnamed

import com.google.gson.annotations.SerializedName as n6b

/**
 * Each field is bound to the key in its n6b annotation; buttonText uses "btn".
 */
data class GracePeriodOffer(
    @n6b("title")
    val title: String,
    @n6b("subtitle")
    val subtitle: String,
    @n6b("url")
    val url: String,
    @n6b("btn")
    val buttonText: String,
)
