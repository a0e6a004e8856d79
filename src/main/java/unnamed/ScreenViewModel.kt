package unnamed

import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * A screen's view model over the app's analytics tracker (ViewModelModule and AppDiModule register it with the
 * tracker as `analytics`).
 */
class ScreenViewModel(private val analytics: AnalyticsTracker) : ViewModel()
