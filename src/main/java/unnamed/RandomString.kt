package unnamed

import java.security.SecureRandom
import java.util.Random

/**
 * Returns 10 characters. The class is picked first, so one digit has 1/30 chance per position
 * while one letter has 1/78.
 */
fun generateRandomString(): String {
    // Secure random String generator
    val random: Random = SecureRandom()
    val builder = StringBuilder()

    repeat(10) {
        when (random.nextInt(3)) {
            0 -> {
                // random digit [0-9]
                builder.append((random.nextInt(10) + 48).toChar())
            }

            1 -> {
                // random lower case letter [a-z]
                builder.append((random.nextInt(26) + 97).toChar())
            }

            else -> {
                // random uppercase letter [A-Z]
                builder.append((random.nextInt(26) + 65).toChar())
            }
        }
    }

    return builder.toString()
}
