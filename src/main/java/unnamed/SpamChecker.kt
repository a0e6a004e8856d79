package unnamed

/** Counts how often a blocked app was opened within a minute; from the third time the guard says so. */
class SpamChecker {

    private val openings = mutableMapOf<String, MutableList<Long>>()

    // The third opening within a minute is a guess.
    /** Records an opening of [packageName]; returns how many times it was opened in the last minute, or null below three. */
    @Synchronized
    fun checkSpamAndGetInfo(packageName: String): Int? {
        val now = System.currentTimeMillis()
        val times = openings.getOrPut(packageName) { mutableListOf() }
        times.removeAll { now - it > 60_000L }
        times.add(now)
        return times.size.takeIf { it >= 3 }
    }
}
