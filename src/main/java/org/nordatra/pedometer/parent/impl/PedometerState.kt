package org.nordatra.pedometer.parent.impl

import java.util.Date

/**
 * @property currentWeekSteps список шагов за текущий период
 * @property previousWeekSteps список шагов за предыдущий период (до currentWeekSteps)
 */
public data class PedometerState(
    val currentWeekSteps: List<DaySteps>,
    val previousWeekSteps: List<DaySteps>
) {
    /**
     * @property steps число шагов за день
     * @property date дата
     */
    public data class DaySteps(
        val steps: Int,
        val date: Date
    )
}
