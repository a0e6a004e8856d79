/*
 * Koin definition supplying ReferralInfoSource as a dependency-free ReferralInfoSourceImpl.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ReferralInfoSourceProvider: Definition<ReferralInfoSource> = {
    ReferralInfoSourceImpl()
}
