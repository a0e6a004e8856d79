package unnamed

/**
 * The base of the app's screen view models: the lifecycle library's ViewModel (its factories
 * create `T : BaseViewModel`, and NoGoogleServicesWarningPresenter names it so by import).
 */
typealias BaseViewModel = androidx.lifecycle.ViewModel

/** Whether the device is online now: the view models tell a network error from a data error by it. */
fun androidx.lifecycle.ViewModel.isConnected(): Boolean = org.nordatra.network.NetworkUtils.isOnline()
