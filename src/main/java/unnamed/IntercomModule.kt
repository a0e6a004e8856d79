package unnamed

import org.nordatra.support.intercom.parent.IntercomStarterImpl
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

fun createIntercomModule() = module {
    // One shared instance, bound as IntercomStarter, with all fourteen arguments resolved from
    // Koin.
    single { IntercomStarterImpl( get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get() ) } binds arrayOf(IntercomStarter::class)
    factory { Stats() } bind StatsContract::class
    // Created anew on each lookup (the built ProfileRepository takes the context only).
    factory { ProfileRepository( get() ) } bind TokenDataHandler::class
}
