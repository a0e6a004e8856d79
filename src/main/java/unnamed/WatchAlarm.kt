package unnamed

import java.io.Serializable

/**
 * One of the watch's three alarms as its "reminders" setting keeps it (the watch protocol's REMIND
 * entry): "HH:mm-enabled-repeatType", with "-" and seven 0/1 days from Sunday for repeatType 3.
 * repeatType: 1 - no repeat days, 2 - every day, 3 - selected days.
 */
class WatchAlarm : Serializable {
    @JvmField
    var time: String = "08:00"

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var repeatType: Int = 1

    @JvmField
    var days: BooleanArray = BooleanArray(7)

    override fun toString(): String {
        val base = time + "-" + (if (enabled) 1 else 0) + "-" + repeatType
        return if (repeatType == 3) base + "-" + days.joinToString("") { if (it) "1" else "0" } else base
    }

    companion object {
        /** The alarm an entry holds; null for one that is not such an entry. */
        @JvmStatic
        fun parse(value: String): WatchAlarm? {
            val parts = value.trim().split("-")
            if (parts.size < 3 || !Regex("\\d{1,2}:\\d{2}").matches(parts[0])) return null
            val type = parts[2].toIntOrNull()?.takeIf { it in 1..3 } ?: return null
            return WatchAlarm().apply {
                time = parts[0]
                enabled = parts[1] == "1"
                repeatType = type
                when (type) {
                    2 -> days = BooleanArray(7) { true }
                    3 -> days = BooleanArray(7) { i -> parts.getOrNull(3)?.getOrNull(i) == '1' }
                }
            }
        }

        /** The repeat type of these days: 1 for none, 2 for all seven, else 3. */
        @JvmStatic
        fun repeatTypeOf(days: BooleanArray): Int = when (days.count { it }) {
            0 -> 1
            days.size -> 2
            else -> 3
        }
    }
}
