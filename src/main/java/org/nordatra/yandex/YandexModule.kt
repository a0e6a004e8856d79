package org.nordatra.yandex

import org.koin.core.module.Module
import org.koin.dsl.module

object YandexModule {
    fun create(): Module = module(moduleDeclaration = YandexModuleCreateBlock())
}
