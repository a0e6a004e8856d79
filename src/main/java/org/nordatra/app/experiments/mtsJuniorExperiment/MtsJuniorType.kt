package org.nordatra.app.experiments.mtsJuniorExperiment

/**
 * Each constant names an entry flow, meaning the order of landing screen, authorization and
 * deeplink steps before activation.
 */
enum class MtsJuniorType {
    /**
     * Экран лендинга на нашем сайте -> кнопка получить 3 месяца МТС Джуниор -> Экран РФРиД
     */
    LANDING_THEN_AUTH,

    /**
     * Вход через рфиД с нашего сайта (без лендинга) -> экран активации мтс Джуниор
     */
    AUTH_THEN_LANDING,

    /**
     * Вход через рфиД с нашего сайта (без лендинга) -> экран активации мтс Джуниор -> Вход через рфиД на роутер ->переход по варнингу
     */
    ONLY_AUTH,

    /**
     * Клик по диплинку -> экран лендинга  -> кнопка получить 3 месяца МТС Джуниор вешает диплинк
     */
    DEEPLINK_AFTER_LANDING,

    /**
     * Клик по диплинку -> экран лендинга  -> внутри страницы получаем диплинк
     */
    DEFAULT_DEEPLINK,
}
