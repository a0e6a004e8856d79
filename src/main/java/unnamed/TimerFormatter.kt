package unnamed

import java.util.Locale

/** Seconds as a countdown label, minutes and seconds: 65 is "01:05". */
object TimerFormatter {
    fun format(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
