/*
 * Builds the Koin module for the child profile and map screens. It registers an API client made by
 * ApiFactory, several view models and per-injection factories, and image-capture objects scoped to
 * ChildChangeViewModel.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

public fun appModule(): Module = module {
  factory<ChildProfileApi> {
    // The base URL is passed as a lambda rather than a fixed string, so BaseUrlProvider is read
    // inside the factory instead of once here.
    get<ApiFactory>().create(
      ChildProfileApi::class.java,
      { get<BaseUrlProvider>().getBaseUrl() },
      ConverterType.Kotlin,
    )
  }
  viewModelOf(::ChildChangeViewModel)
  viewModelOf(::ChildPhoneSettingsViewModel)
  viewModelOf(::ChildMapInteractor)
  factoryOf(::CameraPermissionChecker)
  factoryOf(::ProfileStateRepository)
  factoryOf(::ChildProfileInteractor)
  // Image capture dependencies live as long as the child change screen's scope
  scope<ChildChangeViewModel> {
    scopedOf(::CaptureImageController)
    scopedOf(::CaptureImageHandler)
  }
}
