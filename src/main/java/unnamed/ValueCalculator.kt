/*
 * Declares a composable function that computes a Long from a value and a Float modifier.
 */
package unnamed

import androidx.compose.runtime.Composable

interface ValueCalculator {
    @Composable
    fun calculate(value: Long, modifier: Float) : Long
}
