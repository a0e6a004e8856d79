package unnamed

/**
 * The base of the app's screen view models: the lifecycle library's ViewModel (its factories
 * create `T : BaseViewModel`, and NoGoogleServicesWarningPresenter names it so by import).
 */
typealias BaseViewModel = androidx.lifecycle.ViewModel
