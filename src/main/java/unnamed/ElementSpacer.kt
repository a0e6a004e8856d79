/*
 * Mutates history elements in place, flagging the first and last as boundaries and giving each
 * element a growing delay so every run up to the next separator lasts 3000 ms, then returns the
 * same list. That return lets it serve directly as a map function.
 */
package unnamed

internal object ElementSpacer : (List<HistoryElement>) -> List<HistoryElement> {

    override fun invoke(historyElements: List<HistoryElement>): List<HistoryElement> {
        // An empty list is returned untouched; a single element is both boundaries with delay 0.
        if (historyElements.isNotEmpty()) {
            historyElements.first().setBoundary(true)
            historyElements.last().setBoundary(true)
            var delay = 0L
            var startSeparator = 0
            // 3000 ms are spread evenly over the elements up to each next separator
            while(startSeparator < historyElements.size - 1) {
                for (endSeparator in startSeparator + 1 until historyElements.size) {
                    if(historyElements[endSeparator].isSeparator()) {
                        // Example: separators at indexes 1 and 4 of five elements give step 3000
                        // for index 0 (delay 0), then step 1000 for indexes 1 to 3 (delays 3000,
                        // 4000, 5000).
                        val separatorsTimelineDelay = 3000L / (endSeparator - startSeparator)
                        while (startSeparator < endSeparator) {
                            historyElements[startSeparator].setDelay(delay)
                            delay += separatorsTimelineDelay
                            startSeparator++
                        }
                        startSeparator = endSeparator
                    }
                }
            }
            // The loop stops before the last index, so it receives the running total, 6000 in that
            // example.
            historyElements.last().setDelay(delay)
        }
        return historyElements
    }

}
