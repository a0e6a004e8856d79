/*
 * Koin definition providing PhoneCallPresenter built from the resolved analytics, navigator holder
 * and phone helper.
 */
package unnamed

import org.koin.core.definition.Definition

internal val TrackerSingleProvider: Definition<PhoneCallPresenter> = {
    PhoneCallPresenter(
        analytics = get(),
        navigatorHolder = get(),
        childPhoneHelper = get()
    )
}
