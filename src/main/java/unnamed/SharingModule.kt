/*
 * Koin module for sharing: a view model, one DefaultSharingStarter bound as SharingStarter, a
 * single SharingInteractor, and a new ShareScreenFactory created on each request.
 */
package unnamed

import org.nordatra.support.sharing.internal.screen.ShareScreenFactory
import org.nordatra.support.sharing.internal.screen.SharingViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun sharingModule(): Module = module {

    // ViewModel
    viewModelOf(::SharingViewModel)

    singleOf(::DefaultSharingStarter) { bind<SharingStarter>() }
    singleOf(::SharingInteractor)

    factoryOf(::ShareScreenFactory)
}
