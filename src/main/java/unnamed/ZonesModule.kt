package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.db.ChildrenLocationDatabase
import org.nordatra.app.newarch.data.source.local.gateway.SafeAreaLocalGateway
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.activityes.parent.LocationUpdater
import org.nordatra.base.navigation.Screen
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.nordatra.places.old.safeareas.create.CreateSafeAreaFragment
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for places and safe areas, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/events/EventsModules.kt (SafeArea*, in: its other definitions are the
 * events'); the safe areas sheet's state, source and presenter, and the editor it opens (screen 15),
 * which no holder file defines.
 */
object ZonesModule {
    fun createModule(): Module = module {
        // EventsModules' safe areas: the server's (geo.getPlaces and the rest) and the copy kept on the device.
        single<DataSafeAreaDao> { get<ChildrenLocationDatabase>().dataSafeAreaDao() }
        factory<SafeAreaAdapter> {
            get<FmkApiAdapterFactory>().createAdapter(SafeAreaAdapter::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single { SafeAreaRemoteGateway(get(), get(), get()) }
        single { SafeAreaLocalGateway(get()) }
        single { SafeAreaRepository(get(), get()) }

        // The safe areas sheet that the zones function opens.
        single { SafeAreasScreenState() }
        single { SafeAreasSourceProvider() }
        viewModel { SafeAreasListPresenter(get(), get(), get(), get(), get(), get()) }

        // The safe area editor (screen 15) that the sheet opens: a new area or one of the child's.
        single(named("screen:15")) { Screen(15) { CreateSafeAreaFragment.newInstance((it as CreateSafeAreaArguments).args) } }
        viewModel { (args: CreateSafeAreaArgs) -> CreateSafeAreaPresenter(get(), args, get(), get(), get()) }
        // The screens that show places hear of a place created or changed.
        single { LocationUpdater() }
    }
}
