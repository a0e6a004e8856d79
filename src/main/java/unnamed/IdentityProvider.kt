package unnamed

import android.content.Context
import org.nordatra.app.R

/**
 * The environment the app reports itself in: "<env>-prod" (EnvironmentProvider in AppModuleInitializer).
 */
class IdentityProvider(private val context: Context) : EnvironmentProvider {
    override fun get(): String = context.getString(R.string.env) + "-prod"
}
