package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The menu marks rows that the parent has not opened yet with a dot; this comes with the new UI. */
object MenuDotsFeature : KoinComponent {
    fun isEnabled(): Boolean = get<FeatureToggle>().isEnabled()
}
