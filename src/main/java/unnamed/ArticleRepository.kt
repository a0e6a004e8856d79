/*
 * Loads an FAQ article's HTML on the IO dispatcher with a blocking call and returns it wrapped in
 * a Result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.base.network.BaseStringResponse

class ArticleRepository(
    private val api: ArticleApi
) {
    suspend fun getFaqHtml(articleId: Int): Result<String> = withContext(Dispatchers.IO) {
        try {
            val response = api.getFaq(articleId).execute()
            // A null body or a non-string result throws here, and the catch turns it into a
            // failure.
            Result.success((response.body() as BaseStringResponse).result as String)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
