/*
 * Tests a child's age setting against an inclusive range of ages.
 */
package unnamed

import org.nordatra.family.parent.Child

fun Child.isChildAgeInRange(lowerAge: Int, upperAge: Int): Boolean = checkChildAge(this, lowerAge, upperAge)

private fun checkChildAge(child: Child, lowerAge: Int, upperAge: Int): Boolean {
    val value = child.getSetting("child_age_value")?.toIntOrNull()
    // A missing or non-numeric setting gives false; "7" with range 5 to 10 gives true.
    return value?.let { it in lowerAge..upperAge } ?: false
}
