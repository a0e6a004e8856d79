package unnamed

/**
 * Выбор длительности.
 */
interface DurationSelector {

    /** Значение выбранной длительности. */
    var selected: DurationOption?

    /** Состояние. */
    val state: StatisticsInfo?

    /**
     * Варианты длительности.
     *
     * @param hours количество часов.
     */
    enum class DurationOption(val hours: Float, val analyticsValue: String) {

        /** Менее 30 минут. */
        LESS_MIN_30(0.5f, "less than 30 minutes"),

        /** 30 минут. */
        MIN_30(0.5f, "30 minutes"),

        /** 1 час. */
        H_1(1f, "1 hour"),

        /** 1,5 часа. */
        H_1_5(1.5f, "1.5 hours"),

        /** 2 часа. */
        H_2(2f, "2 hours"),

        /** 3 часа. */
        H_3(3f, "3 hours"),

        /** Более 3 часов. */
        MORE_H_3(3f, "more than 3 hours");
    }
}
