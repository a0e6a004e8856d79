/*
 * Koin definition supplying ChildPairedProvider with a CheckChildPairedControllerWrapper instance.
 */
package unnamed

import org.koin.core.definition.Definition
import org.nordatra.support.referral.ChildPairedProvider

internal val DefaultSingleProvider: Definition<ChildPairedProvider> = { CheckChildPairedControllerWrapper() }
