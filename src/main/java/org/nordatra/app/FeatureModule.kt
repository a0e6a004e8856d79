/*
 * Registers one ChildLocations singleton that Koin also returns when ItemsContributor is
 * requested.
 */
package org.nordatra.app

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import unnamed.ChildLocations
import unnamed.ItemsContributor

val featureModule = module {
    singleOf(::ChildLocations) {
        secondaryTypes = secondaryTypes + ItemsContributor::class
    }
}
