package unnamed

/** Shows an error message to the user. */
interface ErrorMessageListener {
    fun showErrorMessage(errorMessage: String)
}
