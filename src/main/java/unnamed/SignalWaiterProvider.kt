/*
 * Koin definition creating SignalWaiter with no resolved dependencies.
 */
package unnamed

import org.koin.core.definition.Definition

internal val SignalWaiterProvider: Definition<SignalWaiter> = { SignalWaiter() }
