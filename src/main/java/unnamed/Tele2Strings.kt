package unnamed

import org.nordatra.support.operators.tele2.R

/** The Tele2 phone check's texts: the offer's terms line, which names the button that accepts them. */
object Tele2Strings {
    val partnerMessage: Int
        get() = R.string.tele2_partner_message
    val nextButton: Int
        get() = R.string.operators_connect_button
}
