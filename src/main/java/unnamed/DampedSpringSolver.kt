package unnamed

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Calculate the time in milliseconds at which the amplitude will first go below the given delta.
 *
 * @param initialVelocity Current velocity of the spring in units per second.
 * @param initialDisplacement Current distance of the spring from its final position.
 * @param delta A bound for where the animation is considered to be settled. Measured in units
 * from the final destination of the spring
 */
fun settlingTime(
    stiffness: Double,
    dampingRatio: Double,
    initialVelocity: Double,
    initialDisplacement: Double,
    delta: Double
): Long {

    // mag is the linear coefficient b of s^2 + b*s + stiffness. For example, stiffness 100 and
    // dampingRatio 0.5 give mag 10.
    val mag = 2 * dampingRatio * sqrt(stiffness)
    // Below zero means underdamped, zero means critically damped and above zero means overdamped.
    // With the numbers above it is 100 - 400 = -300.
    val disc = mag * mag - 4 * stiffness
    val alpha = -mag

    // Applies the quadratic formulas (-b + sqrt(b^2 - 4ac))/2a, (-b - sqrt(b^2 - 4ac))/2a
    // to find the roots of the characteristic equation, s^2 + 2* gamma * omega s + omega^2.
    val r1 = RootFactory.squareRoot(disc).apply {
        // r1 = (alpha + sqrt(disc)) / 2. A negative disc leaves its square root in the imaginary
        // part, which is halved as well.
        CharacteristicRoots.setReal(this, CharacteristicRoots.getReal(this) + alpha)
        CharacteristicRoots.setReal(this, CharacteristicRoots.getReal(this) * 0.5)
        CharacteristicRoots.setImaginary(this, CharacteristicRoots.getImaginary(this) * 0.5)
    }

    val r2 = RootFactory.squareRoot(disc).apply {
        // Negating the square root before adding alpha gives the other root, (alpha - sqrt(disc))
        // / 2.
        val otherSurd = -1.0
        CharacteristicRoots.setReal(this, CharacteristicRoots.getReal(this) * otherSurd)
        CharacteristicRoots.setImaginary(this, CharacteristicRoots.getImaginary(this) * otherSurd)
        CharacteristicRoots.setReal(this, CharacteristicRoots.getReal(this) + alpha)
        CharacteristicRoots.setReal(this, CharacteristicRoots.getReal(this) * 0.5)
        CharacteristicRoots.setImaginary(this, CharacteristicRoots.getImaginary(this) * 0.5)
    }

    return solveDelayMillis(
        r1,
        r2,
        dampingRatio,
        initialVelocity,
        initialDisplacement,
        delta
    )
}

/**
 * Widens to Double and delegates, so both overloads give the same result.
 */
fun settlingTime(
    stiffness: Float,
    dampingRatio: Float,
    initialVelocity: Float,
    initialDisplacement: Float,
    delta: Float
): Long {
    return settlingTime(
        stiffness.toDouble(),
        dampingRatio.toDouble(),
        initialVelocity.toDouble(),
        initialDisplacement.toDouble(),
        delta.toDouble()
    )
}

/**
 * Calculates the time at which the position of a critically damped spring first moves below the
 * threshold [delta].
 *
 * The displacement follows `x(t) = (p0 + c2 * t) * e^(r * t)` with `c2 = v0 - r * p0`, where `r`
 * is the real part of [firstRoot]. A first estimate is refined with Newton's method.
 *
 * @return Time in seconds
 */
private fun crossingTime(
    firstRoot: CharacteristicRoots,
    p0: Double,
    v0: Double,
    delta: Double
): Double {
    // r is negative for positive stiffness, so the log of a ratio below 1 divided by r gives a
    // positive time.
    val r = firstRoot.realPart()
    val c1 = r * p0
    val c2 = v0 - c1
    val t1 = ln(abs(delta / p0)) / r
    val logC2 = ln(abs(delta / c2))

    // Fixed-point iteration for t = ln(|delta / (c2 * t)|) / r
    var tLog = logC2
    // A fixed six passes, with no convergence test.
    for (i in 0..5) {
        tLog = logC2 - ln(abs(tLog / r))
    }
    val t2 = tLog / r

    var t = when {
        !t1.isFinite() -> t2
        !t2.isFinite() -> t1
        else -> max(t1, t2)
    }

    // The time where dx/dt is zero, from c2 + r * (p0 + c2 * t) = 0. It is NaN or not positive
    // when x never turns back after t = 0.
    val tInflection = -(c1 + c2) / (r * c2)
    val rt = r * tInflection
    val displacement = exp(rt) * p0 + c2 * tInflection * exp(rt)

    val ep: Double

    // Newton solves x(t) + ep = 0. ep = -delta targets x = delta; ep = delta targets the overshoot
    // x = -delta.
    when {
        tInflection.isNaN() || tInflection <= 0.0 -> {
            ep = -delta
        }
        tInflection > 0.0 && -displacement < delta -> {
            ep = -delta
            if (c2 < 0 && p0 > 0) {
                t = 0.0
            }
        }
        else -> {
            ep = delta
            // Where the second derivative of x is zero. Newton starts here so it lands past the
            // extremum.
            t = -(2.0 / r) - p0 / c2
        }
    }

    var n = 0
    var deltaT = Double.MAX_VALUE  // This will store the change in t between iterations

    // Newton's method, with a limit on iterations to prevent infinite loops
    while (deltaT > 1e-3 && n < 100) {
        n++
        val exponent = r * t
        // The value of the function
        val a = (p0 + c2 * t) * exp(exponent) + ep
        // The derivative of the function
        val b = ((1 + exponent) * c2 + c1) * exp(exponent)
        val next = t - a / b
        deltaT = abs(t - next)
        t = next
    }
    return t
}

private fun solveDelayMillis(
    firstRoot: CharacteristicRoots,
    secondRoot: CharacteristicRoots,
    dampingRatio: Double,
    initialVelocity: Double,
    initialPosition: Double,
    delta: Double
): Long {
    // If we're already at equilibrium, return immediately
    if (initialPosition == 0.0 && initialVelocity == 0.0) {
        return 0L
    }

    // The motion equation is linear. Flipping position and velocity together makes the position
    // non-negative and keeps the same crossing time.
    val velocitySign = if (initialPosition < 0) -1 else 1

    val absPosition = abs(initialPosition).toDouble()
    val absVelocity = (velocitySign * initialVelocity).toDouble()
    // A ratio of exactly 1 falls to the critically damped branch.
    val interval = if (dampingRatio > 1f) {
        overdampedDelay(
            firstRoot,
            secondRoot,
            absPosition,
            absVelocity,
            delta
        ).toDouble()
    } else if (dampingRatio < 1f) {
        underdampedDelay(
            firstRoot,
            absPosition,
            absVelocity,
            delta
        ).toDouble()
    } else {
        crossingTime(
            firstRoot,
            absPosition,
            absVelocity,
            delta
        ).toDouble()
    }
    // Converts seconds to milliseconds, truncating toward zero.
    return (interval * 1000L).toLong()
}

private fun overdampedDelay(
    firstRoot: CharacteristicRoots,
    secondRoot: CharacteristicRoots,
    p0: Double,
    v0: Double,
    delta: Double
): Double {
    val rootSumPlus = firstRoot.realPart()
    val rootSumMinus = secondRoot.realPart()
    // The roots are both real here, with r1 > r2, so the difference sqrt(disc) is positive.
    val rootSumDiff = rootSumPlus - rootSumMinus

    // C1 and C2 represent the coefficients of the functions exp(r1) and exp(r2)
    val c2 = (p0 * rootSumPlus - v0) / rootSumDiff
    // From c1 + c2 = p0 and r1*c1 + r2*c2 = v0.
    val c1 = p0 - c2

    var t1 = ln(abs(delta / c1)) / rootSumPlus
    var t2 = ln(abs(delta / c2)) / rootSumMinus
    val t0 = when {
        !t1.isFinite() -> t2
        !t2.isFinite() -> t1
        else -> max(t1, t2)
    }

    // Time of zero slope. It is NaN when the log argument is negative, meaning there is no turning
    // point.
    val tlog = ln(c1 * rootSumPlus / (-c2 * rootSumMinus)) / (rootSumMinus - rootSumPlus)

    val f = displacementAt(c1, rootSumPlus, tlog, c2, rootSumMinus)

    val ep: Double
    var t = t0

    when {
        tlog.isNaN() || tlog <= 0 -> {
            ep = -delta
        }
        tlog > 0 && -f < delta -> {
            ep = -delta
            if (c2 > 0 && c1 < 0) {
                t = 0.0
            }
        }
        else -> {
            ep = delta
            // Time where the second derivative r1^2*c1*e^(r1 t) + r2^2*c2*e^(r2 t) is zero.
            t = ln(-(c2 * rootSumMinus * rootSumMinus) / (c1 * rootSumPlus * rootSumPlus)) / rootSumDiff
        }
    }

    // A slope this small would make the Newton step A / B blow up, so t is returned as is.
    if (abs(rootSumPlus * c1 * exp(rootSumPlus * t) + rootSumMinus * c2 * exp(rootSumMinus * t)) < 0.0001) {
        return t
    }

    var n = 0
    var t3 = t  // This variable will store the previous value of t
    var deltaT = Double.MAX_VALUE  // This will store the change in t between iterations

    // Newton's method, with a limit on iterations to prevent infinite loops
    while (deltaT > 1e-3 && n < 100) {
        n++
        val A = c1 * exp(rootSumPlus * t) + c2 * exp(rootSumMinus * t) + ep
        val B = rootSumPlus * c1 * exp(rootSumPlus * t) +
                rootSumMinus * c2 * exp(rootSumMinus * t)
        t3 = t
        t -= A / B
        deltaT = abs(t3 - t)
    }

    return t
}

// Displacement c1 * e^(r1 * t) + c2 * e^(r2 * t) of an overdamped spring
private fun displacementAt(
    c1: Double,
    r1: Double,
    t: Double,
    c2: Double,
    r2: Double
): Double {
    return c1 * exp(r1 * t) + c2 * exp(r2 * t)
}

private fun underdampedDelay(
    firstRoot: CharacteristicRoots,
    p0: Double,
    v0: Double,
    delta: Double
): Double {
    val w = firstRoot.realPart()
    val wd = firstRoot.imaginaryPart()
    val x_0 = p0
    val v_0 = v0
    val c2 = (v_0 - w * x_0) / wd
    val c1 = x_0
    // Time for the envelope sqrt(c1^2 + c2^2) * e^(w t) to fall to delta. For example, p0 1, v0 0,
    // w -5, wd 8.66 and delta 0.01 give about 0.95 s.
    return ln(delta / sqrt(c1 * c1 + c2 * c2)) / w
}
