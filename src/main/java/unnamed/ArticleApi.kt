package unnamed

import org.nordatra.base.network.BaseStringResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The help centre's articles on the API host: one article's page as HTML. */
interface ArticleApi {
    // The path is a guess.
    @GET("/faq/getArticle?method=faq.getArticle")
    fun getFaq(@Query("id") articleId: Int): Call<BaseStringResponse>
}
