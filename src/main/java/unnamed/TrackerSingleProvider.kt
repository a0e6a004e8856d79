package unnamed

import org.koin.core.definition.Definition

/**
 * Each constructor argument is resolved by its declared type from the scope.
 */
internal val TrackerSingleProvider: Definition<PhoneCallPresenter> = {
    PhoneCallPresenter(
        analyticsTracker = get(),
        navigatorHolder = get(),
        childPhoneHelper = get()
    )
}
