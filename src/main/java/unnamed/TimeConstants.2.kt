package unnamed

import java.util.concurrent.TimeUnit

object TimeConstants {
    @JvmField
    val dayMillis =
        TimeUnit.DAYS.toMillis(1)
}
