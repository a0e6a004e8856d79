package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.support.storefeedback.internal.inner.FeedbackInnerViewModel
import org.nordatra.support.storefeedback.internal.like.StoreFeedbackLikeViewModel
import org.nordatra.support.storefeedback.internal.store.FeedbackStoreViewModel

/**
 * Definitions for feedback, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModuleKt3.kt (WithFeedbackViewModel, FeedbackPaywallHelper).
 * The store feedback: its router (the starter the map asks), the like and store-review prompts
 * and the survey prompt; the geo rating's feedback sheet.
 */
object FeedbackModule {
    fun createModule(): Module = module {
        single { PreferencesManager(get()) }
        single { RequestReviewFlow() }
        single { StoreFeedbackRouterImpl(get(), get(), get()) } binds arrayOf(StoreFeedbackRouter::class, StoreFeedbackStarter::class)
        viewModel { StoreFeedbackLikeViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { params -> FeedbackStoreViewModel(get(), params.get(), get(), get(), get(), get(), get()) }
        viewModel { FeedbackInnerViewModel(get(), get(), get(), get(), get()) }
        // The geo rating's feedback sheet (GeoRateDialog, which GeoRatingRouter opens for one to four stars).
        viewModel { GeoRatingViewModel(get()) }
    }
}
