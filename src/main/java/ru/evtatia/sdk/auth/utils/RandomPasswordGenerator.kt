package ru.evtatia.sdk.auth.utils

import java.security.SecureRandom

/**
 * Makes passwords that meet the password screen's rules: lower- and upper-case letters and a digit,
 * the rest from all three.
 */
object RandomPasswordGenerator {

    private const val LOWER = "abcdefghijkmnpqrstuvwxyz"
    private const val UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    private const val DIGITS = "23456789"
    private val random = SecureRandom()

    fun generate(length: Int): String {
        require(length >= 3) { "length must be at least 3" }
        val chars = mutableListOf(LOWER.pick(), UPPER.pick(), DIGITS.pick())
        val all = LOWER + UPPER + DIGITS
        repeat(length - chars.size) { chars += all.pick() }
        chars.shuffle(random)
        return chars.joinToString("")
    }

    private fun String.pick(): Char = this[random.nextInt(length)]
}
