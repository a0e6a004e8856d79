package unnamed

import org.koin.core.module.Module
import com.google.gson.Gson
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.family.parent.ChildrenInteractor

/**
 * Definitions for app-wide services, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/AppModule.kt or unnamed/AppDiModule.kt (BlockAppRepository, SessionViewModel);
 * AppDiModule's MigrationService, its analytics, the MigrationPromptManager (the install offer) and the global token migrator (with the children's forced
 * sync) are copied here.
 */
object ApplicationModule {
    fun createModule(): Module = module {
        single<MigrationService> { MigrationServiceImpl(globalTokenMigrator = get(), migrationPromptManager = get()) }
        single {
            MigrationPromptManager(
                sharedPreferences = get(),
                userProvider = get(),
                buildConfigProvider = get(),
                gson = Gson(),
                activityStackProvider = get(),
            )
        } bind MigrateToRuGmd::class
        single<MigrationAnalytics> { MigrationAnalyticsImpl(tracker = get()) }
        single {
            GlobalTokenMigrator(
                authenticationInteractor = get(),
                userProvider = get(),
                forceUpdateChildrenSync = { get<ChildrenInteractor>().forceUpdateSync() },
                context = get(),
                migrateToRuAnalyticsFacade = get(),
            )
        }
    }
}
