package unnamed

/** Where the family code screen leads. */
interface FamilyConnectRouter {
    /** The family is joined: on to the family's children. */
    fun openNext()

    /** Back out of the family code screen. */
    fun close()

    /** Where the family code is to be found: the help on it. */
    fun openFamilyCode()
}
