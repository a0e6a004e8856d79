/*
 * Fills the two arrays with nbSamples + 1 points of a pair of cubic curves. For each sample it
 * bisects for the parameter at which one cubic equals the evenly spaced alpha, then evaluates a
 * second cubic at that parameter. The two searches swap which cubic they solve and which they
 * evaluate. Both arrays end with 1 at index nbSamples.
 */
package unnamed

fun computeSplineInfo(splinePositions: FloatArray, splineTimes: FloatArray, nbSamples: Int) {
    computeSplines(splinePositions, splineTimes, nbSamples)
}

private fun computeSplines(splinePositions: FloatArray, splineTimes: FloatArray, nbSamples: Int) {
    // These lower bounds persist across samples. This works because alpha only grows and both
    // searched cubics rise over [0, 1], so each root lies at or above the previous one.
    var xMin = 0.0f
    var yMin = 0.0f

    // Loop through intervals, creates timestamps and positions
    for (i in 0 until nbSamples) {
        // Alpha runs from 0 to (nbSamples - 1) / nbSamples, for example 0 to 0.99 for 100 samples,
        // so the endpoint is written separately below.
        val alpha = i.toFloat() / nbSamples

        // Binary search for the x value whose curve point fits alpha
        var xMax = 1.0f
        var x = 0.0f
        var coefX = 0.0f
        var tx = 0.0f
        var tx3 = 0.0f
        while (true) {
            x = (xMax - xMin) / 2.0f + xMin
            coefX = 1.0f - x
            tx = x * 3.0f * coefX
            tx3 = x * x * x
            val tmpX = (coefX * 0.175f + x * 0.35000002f) * tx + tx3
            if (Math.abs(tmpX - alpha) < 1E-5) break

            if (tmpX > alpha) xMax = x else xMin = x
        }
        // The x that solves the first cubic is evaluated in the cubic that the y search solves.
        splinePositions[i] = tx * (coefX * 0.5f + x) + tx3

        // Binary search for the y value whose curve point fits alpha
        var yMax = 1.0f
        var y = 0.0f
        var coefY = 0.0f
        var ty = 0.0f
        var ty3 = 0.0f
        while (true) {
            y = (yMax - yMin) / 2.0f + yMin
            coefY = 1.0f - y
            ty = y * 3.0f * coefY
            ty3 = y * y * y
            val tmpY = (coefY * 0.5f + y) * ty + ty3
            if (Math.abs(tmpY - alpha) < 1E-5) break

            if (tmpY > alpha) yMax = y else yMin = y
        }
        splineTimes[i] = ty * (coefY * 0.175f + y * 0.35000002f) + ty3
    }

    // Index nbSamples must exist, so each array needs nbSamples + 1 slots, for example 101 for 100
    // samples.
    splineTimes[nbSamples] = 1.0f
    splinePositions[nbSamples] = 1.0f
}

fun <T> createBezierEasing(
    density: mv2
): ck2<T> = ek2.b(pvb(density))
