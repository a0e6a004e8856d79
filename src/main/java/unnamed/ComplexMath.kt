package unnamed

import kotlin.jvm.JvmStatic

class ComplexMath {

    companion object {

        /**
         * Square root of a real number; a negative input gives a purely imaginary result.
         */
        @JvmStatic
        fun sqrt(num: Double): CharacteristicRoots {
            // For example, -4.0 gives (0.0, 2.0) and 9.0 gives (3.0, 0.0).
            return if (num < 0.0) {
                CharacteristicRoots(0.0, Math.sqrt(Math.abs(num)))
            } else {
                CharacteristicRoots(Math.sqrt(num), 0.0)
            }
        }
    }
}
