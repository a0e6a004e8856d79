package unnamed

import com.google.gson.annotations.SerializedName as JsonName

/**
 * readTime is the only field that may be null.
 */
data class Article(
    @JsonName("id")
    var id: Int,
    @JsonName("readTime")
    var readTime: Int?,
    @JsonName("title")
    var title: String,
    @JsonName("backgroundImage")
    var backgroundImage: String,
    @JsonName("action")
    var action: String,
)
