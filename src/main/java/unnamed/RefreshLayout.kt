package unnamed

import android.view.View

/** Lays [view] out again, so that a sheet fits what its state showed or hid (GeoInfoQuestionFragment). */
fun refreshLayout(view: View) {
    view.requestLayout()
}
