package unnamed

/** Told which answer of the "where did you hear about us" list was tapped (position and title). */
interface SelectDeviceListener {
    fun onQuestionSelected(pos: Int, title: String)
}
