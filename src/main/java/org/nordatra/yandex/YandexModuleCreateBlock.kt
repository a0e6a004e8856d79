/*
 * Registers a single shared YandexAnalyticsFacadeImpl as the YandexAnalyticsFacade in the given
 * Koin module.
 */
package org.nordatra.yandex

internal class YandexModuleCreateBlock : Function1<org.koin.core.module.Module, Unit> {
  override operator fun invoke(module: org.koin.core.module.Module): Unit {
        module.single<YandexAnalyticsFacade> { YandexAnalyticsFacadeImpl() }

  }
}
