/*
 * Wraps a private Int; the companion keeps shared instances for 0, 4 and 8 but exposes only zero.
 */
package unnamed

class SolverValue(private val solverValue: Int) {
    companion object {
        private val ZERO: SolverValue = SolverValue(0)

        val zero: SolverValue
            get() = ZERO

        private val FOUR: SolverValue = SolverValue(4)
        private val EIGHT: SolverValue = SolverValue(8)
    }
}
