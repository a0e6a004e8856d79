package unnamed

import org.koin.core.module.Module
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.app.newarch.screen.debug.mvisample.SampleMviViewModel
import org.nordatra.app.newarch.screen.settings.nameAndPhoto.NameAndPhotoViewModel
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.messages.impl.data.MessagesApi
import org.nordatra.messages.impl.data.MessagesRepository
import org.nordatra.messages.impl.presentation.MessagesViewModel
import org.nordatra.urls.domain.UrlsProvider

/**
 * View models of screens; their holders join here as they come into the build:
 * unnamed/AppModules4.kt (viewModelModule: HistoryPresenter, DatePickerPresenter),
 * unnamed/ViewModelModule2.kt (PresenterViewModel).
 */
object ScreenViewModels {
    fun getViewModelModule(): Module = module {
        viewModel { SampleMviViewModel() }
        viewModel { DebugPresenter(get()) }
        // The messages screen (MessagesFragment2), with the referrer it was opened from.
        viewModel { (referrer: String) -> MessagesViewModel(referrer, get(), get(), get(), get(), get()) }
        factory { MessagesRepository(get()) }
        // The parent's name and photo screen (NameAndPhotoFragment).
        viewModel { NameAndPhotoViewModel(androidContext(), get(), CaptureImageRepository(androidContext()), get()) }
        factory<MessagesApi> {
            get<FmkApiAdapterFactory>().createAdapter(MessagesApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson)
        }
    }
}
