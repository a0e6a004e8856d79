package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.koin.AuthManagerDefinition
import org.nordatra.app.newarch.koin.UserManagerDefinition
import org.nordatra.app.newarch.koin.UserTokenUpdaterDefinition
import org.nordatra.auth.UserManager

/**
 * Definitions for the account and its token, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/koin AuthManagerDefinition, UserManagerDefinition (ParentUserManager, in the build); the
 * current user (UserProvider) is read from UserManager.
 */
object SecurityModule {
    fun createModule(): Module = module {
        single { UserTokenUpdaterDefinition(this, it) }
        single<UserManager> { UserManagerDefinition(this, it) }
        single<UserProvider> { UserManagerUserProvider(get()) }
        factory { AuthManagerDefinition(this, it) }
    }
}
