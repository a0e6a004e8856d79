package org.nordatra.app.activityes.correct_location

/**
 * What the parent's corrected point says of the child's reported location (see
 * [CorrectLocationPresenter]): it was accurate, it came from a weak GPS fix or from the cell
 * network (LBS), or the two points are too far apart to tell.
 */
enum class CorrectLocationResult {
    ACCURACY,
    WEAK_GPS,
    LBS,
    ERROR,
}
