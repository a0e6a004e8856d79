/*
 * Computes damped spring motion in closed form. updateAndPack takes the current displacement,
 * velocity and elapsed milliseconds, and returns the new position and velocity packed into one
 * Long. Setting dampingRatio or stiffness clears the computed flag, and ensureComputed rebuilds
 * the roots or frequency on the next update. The damping ratio picks the solution: overdamped
 * above 1, critically damped at exactly 1, underdamped below 1.
 */
package unnamed

import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

class SpringAnimator(finalPosition: Float) {

    // Natural frequency for a stiffness of 50
    private var angularFrequency = sqrt(50.0)

    var finalPosition: Float = finalPosition

    var dampingRatio: Float = 1f
        set(value) {
            require(value >= 0) { "Damping ratio must be non-negative" }
            field = value
            computed = false
        }

    var stiffness: Float
        get() = (angularFrequency * angularFrequency).toFloat()
        set(value) {
            require(stiffness > 0) { "Spring stiffness constant must be positive." }
            // Angular frequency is the square root of stiffness, so a stiffness of 400 gives 20
            // rad/s.
            angularFrequency = sqrt(value.toDouble())
            computed = false
        }

    private var computed = false
    private var overdampedRoot1 = 0.0
    private var overdampedRoot2 = 0.0
    private var underdampedFrequency = 0.0

    private fun ensureComputed() {
        if (computed) return
        // A finalPosition equal to VelocityPacking.maxValue counts as unset and fails this check.
        check(finalPosition != VelocityPacking.maxValue) {
            "Error: Final position of the spring must be set before the animation " +
                "starts"
        }
        val dampedSqr: Double = (dampingRatio.toDouble() * dampingRatio)
        // Example: with ratio 1.25 and angular frequency 4, sqrt(1.5625 - 1) = 0.75, giving roots
        // -5 + 3 = -2 and -5 - 3 = -8.
        if (dampingRatio > 1) {
            overdampedRoot1 =
                -dampingRatio * angularFrequency + angularFrequency * sqrt(dampedSqr - 1)
            overdampedRoot2 =
                -dampingRatio * angularFrequency - angularFrequency * sqrt(dampedSqr - 1)
        } else if (dampingRatio >= 0 && dampingRatio < 1) {
            underdampedFrequency = angularFrequency * sqrt(1 - dampedSqr)
        }
        // A ratio of exactly 1 sets no fields here, because the critical branch uses
        // angularFrequency directly.
        computed = true
    }

    fun updateAndPack(
        lastDisplacement: Float,
        lastVelocity: Float,
        timeElapsed: Long
    ): Long {
        ensureComputed()

        // Motion is solved relative to finalPosition, and the result adds it back when packing.
        val dY: Double = (lastDisplacement - finalPosition).toDouble()
        // Milliseconds become seconds, so 16 ms is 0.016.
        val time = timeElapsed / 1000.0
        val position: Double
        val velocity: Double
        when {
            dampingRatio > 1 -> {
                // Overdamped
                val a: Double = (overdampedRoot2 * dY - lastVelocity) / (overdampedRoot2 - overdampedRoot1)
                val b: Double = dY - a
                val powerR1T: Double = exp(overdampedRoot1 * time)
                val powerR2T: Double = exp(overdampedRoot2 * time)
                position = a * powerR1T + b * powerR2T
                velocity = a * overdampedRoot1 * powerR1T + b * overdampedRoot2 * powerR2T
            }
            dampingRatio == 1f -> {
                // Critically damped
                val b1 = lastVelocity + angularFrequency * dY
                val expAngularFreq: Double = exp(-angularFrequency * time)
                position = (dY + b1 * time) * expAngularFreq
                velocity = (b1 * exp(-angularFrequency * time) +
                    (dY + b1 * time) * exp(-angularFrequency * time) * -angularFrequency)
            }
            else -> {
                // Underdamped
                val spFreq: Double = sin(underdampedFrequency * time)
                val cpFreq: Double = cos(underdampedFrequency * time)
                val angFreqDamp: Double = exp(-dampingRatio * angularFrequency * time)
                // b3 matches the starting velocity. At ratio 0 there is no decay and the spring
                // oscillates forever.
                val b3 = 1 / underdampedFrequency * (dampingRatio *
                    angularFrequency * dY + lastVelocity)
                position = angFreqDamp * (dY * cpFreq + b3 * spFreq)
                velocity = (angFreqDamp * (-underdampedFrequency * dY * sin(underdampedFrequency * time) +
                    b3 * underdampedFrequency * cos(underdampedFrequency * time)) +
                    -angularFrequency * position * dampingRatio)
            }
        }

        return VelocityPacking.pack((position + finalPosition).toFloat(), velocity.toFloat())
    }

}
