/*
 * Article data that Gson fills from JSON keys matching each property name; only readTime is
 * declared nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Article(
    @SerializedName("id")
    var id: Int,
    @SerializedName("readTime")
    var readTime: Int?,
    @SerializedName("title")
    var title: String,
    @SerializedName("backgroundImage")
    var backgroundImage: String,
    @SerializedName("action")
    var action: String,
)
