package unnamed

import org.koin.core.module.Module
import org.nordatra.app.newarch.features.promobanners.PromoBannersModule
import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.nordatra.signal.parent.PromoBannerThroughAnalyticsDeactivator
import org.nordatra.signal.parent.SignalModule
import org.nordatra.sound_around.parent.LiveModule
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.experiments.buyMinutes.BuyLiveMinutesModule
import org.nordatra.app.experiments.buyMinutes.MinutesBuyerImpl
import org.nordatra.app.activityes.web.SharerForMinutesGiftImpl
import org.nordatra.sound_around.parent.api.SharerForMinutesGift
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.auth.UserSettingsSender
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.sound_around.parent.api.LiveSecondsCharger
import org.nordatra.sound_around.parent.data.seconds.LiveSecondsChargerImpl

/**
 * Definitions for sound around, one of the modules App starts: sound_around/parent/LiveModule.kt (LiveModuleInit, with its
 * Definition and Factory files: the live session and what it rests on, the sound screen's router and presenters, the
 * second-pack discount and the stop-by-child determiner; neither the RU nor the China market, as App's market flags
 * read), and beside it what the sound screen's callers rest on: the sound availability, the seconds charger, the minutes
 * purchase (with its paywalls' presenters, BuyLiveMinutesModule), the sharer for minutes and the user settings sender.
 * The loud signal: signal/parent/SignalModule.kt, with koin/module/StubsModule.kt's PromoBannerThroughAnalyticsDeactivator
 * that the signal screen ends the promo banner's tracking with, and PromoBannersModule (the promo banners' holder, which
 * nothing else includes yet: its banners are the parent's map screen's).
 */
object SoundsModule {
    fun createModule(): Module = module {
        includes(
            SignalModule.create(),
            PromoBannersModule.create(),
            LiveModule.create(isRuMarket = false, isChinaMarket = false),
            BuyLiveMinutesModule.create()
        )
        single<PromoBannerThroughAnalyticsDeactivator> {
            object : PromoBannerThroughAnalyticsDeactivator {
                override fun deactivate() {
                    get<PromoBannerThroughAnalytics>().deactivate()
                }
            }
        }

        // Whether the sound around works on the selected child's phone (its debug override is the debug
        // notification screen's switch).
        single<SoundAvailabilityInteractor> { SoundAvailabilityStore(get(), androidContext(), get(), get()) }
        single<LiveSecondsCharger> { LiveSecondsChargerImpl(api = get(), context = get()) }

        // The minutes purchase (MinutesBuyerImpl over the store and the paywall starter), the sharer for minutes, and
        // koin/module/StubsModule.kt's UserSettingsSender (a setting goes to the server on the API thread).
        single<MinutesBuyer> { MinutesBuyerImpl(get(), get()) }
        single<SharerForMinutesGift> { SharerForMinutesGiftImpl(userManager = get(), context = get(), childProvider = get()) }
        single<UserSettingsSender> {
            val userManager = get<UserManager>()
            object : UserSettingsSender {
                override fun send(user: User, key: String, value: String) {
                    SetSetting(user, key, value).executeOnExecutor()
                }

                override fun send(userId: String, toChild: String, key: String, value: String) {
                    // The signed-in parent's setting on the child (a request carries the user's token).
                    val user = userManager.user ?: return
                    SetSetting(user, toChild, key, value).executeOnExecutor()
                }

                /**
                 * Sending a whole user is a no-op here; only the key/value overloads reach the
                 * server.
                 */
                override fun send(user: User) = Unit
            }
        }
    }
}
