/*
 * Builds a Koin module that registers the migration service, analytics, token migrator, block-app
 * repository, prompt manager and repository as single instances, and the two view models as
 * factories. Constructor arguments are resolved with get() when each definition is first
 * requested, so every type they need must be registered in this or another loaded module.
 */
package unnamed

import org.koin.dsl.module

internal object AppDiModule {

    /**
     * The callback is captured by this module only and handed on only to GlobalTokenMigrator.
     */
    fun createDiModule(forceUpdateChildrenSync: () -> Unit) = module {
        single<MigrationService> {
            MigrationServiceImpl(
                globalTokenMigrator = get(),
                blockAppRepository = get(),
                repository = get(),
                migrationPromptManager = get(),
            )
        }
        single<MigrationAnalytics> {
            MigrationAnalyticsImpl(
                tracker = get(),
            )
        }
        single {
            GlobalTokenMigrator(
                authenticationInteractor = get(),
                userProvider = get(),
                forceUpdateChildrenSync = forceUpdateChildrenSync,
                context = get(),
                migrateToRuAnalyticsFacade = get(),
            )
        }
        single {
            BlockAppRepository(
                context = get(),
                userProvider = get(),
                sharedPreferences = get(),
            )
        }
        single {
            MigrationPromptManager(
                sharedPreferences = get(),
                userProvider = get(),
                buildConfigProvider = get(),
                gson = get(),
            )
        }
        single {
            Repository(navigatorHolder = get())
        }

        // factory builds a new view model on every request, unlike the single definitions above.
        factory { SessionViewModel(analytics = get()) }
        factory { ScreenViewModel(analytics = get()) }
    }
}
