/*
 * Creates this feature's Koin module, handing both market flags to LiveModuleInit, whose
 * declarations fill the module.
 */
package org.nordatra.sound_around.parent

import org.koin.core.module.Module
import org.koin.dsl.module

object LiveModule {
    fun create(isRuMarket: Boolean, isChinaMarket: Boolean): Module {
        // With createdAtStart false, the module does not ask for eager creation of its definitions
        // when it loads.
        return module(createdAtStart = false, moduleDeclaration = LiveModuleInit(isRuMarket, isChinaMarket))
    }
}
