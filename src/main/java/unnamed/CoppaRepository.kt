/*
 * Lists the apps that can open a mailto link and reads their labels, checks network availability,
 * and sends or verifies email confirmation codes through the API. The two suspend calls run the
 * API on the IO dispatcher, so callers can invoke them from the main thread.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.network.NetworkUtils

class CoppaRepository(private val context: Context, private val api: CoppaApi) {

    fun findMailApps(): List<ResolveInfo> {
        // A bare "mailto:" with no address matches every activity registered to view mailto URIs.
        val mailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
        return context.packageManager.queryIntentActivities(mailIntent, 0)
    }

    fun getAppLabel(app: ResolveInfo): CharSequence {
        return app.loadLabel(context.packageManager)
    }

    fun isMailAppAvailable(): Boolean {
        // Reports network availability only; it does not look at installed apps.
        return NetworkUtils.isNetworkAvailable(context)
    }

    suspend fun sendEmailConfirmation(email: String, language: String): Boolean {
        return withContext(Dispatchers.IO) {
            val response = api.sendEmailConfirmation(email, language)
            // Response error codes 0 and 3 both count as success; any other code returns false.
            response.error == 3 || response.error == 0
        }
    }

    suspend fun verifyCode(email: String, code: String, language: String): Boolean {
        return withContext(Dispatchers.IO) {
            api.verifyCode(email, code, language).result
        }
    }
}
