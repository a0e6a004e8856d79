/*
 * Implements the NotificationIds random-number methods by delegating each one to the Random that
 * subclasses supply through the abstract random property.
 */
package unnamed

import java.util.Random

abstract class BaseRandom() : NotificationIds() {
    override fun nextBits(bitCount: Int): Int =
        RandomUtils.takeUpperBits(random.nextInt(), bitCount)

    override fun nextDouble2(): Double = random.nextDouble()

    override fun nextInt2(): Int = random.nextInt()

    override fun nextIntUntil(until: Int): Int = random.nextInt(until)

    override fun nextLong2(): Long = random.nextLong()

    abstract val random : Random
}
