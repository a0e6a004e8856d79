package unnamed

import com.google.gson.annotations.SerializedName

/** One article of the feed's article carousel: its id, read time, title, picture and the link it opens. */
data class ArticleItem(
    @SerializedName("id")
    val articleId: Int,
    @SerializedName("readTime")
    val readTime: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("backgroundImage")
    val backgroundImage: String,
    @SerializedName("action")
    val action: String,
)
