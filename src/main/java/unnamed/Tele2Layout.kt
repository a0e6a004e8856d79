package unnamed

import org.nordatra.support.operators.tele2.R

/** The Tele2 phone check's layout. */
object Tele2Layout {
    val root: Int
        get() = R.layout.tele2_check_phone_fragment
}
