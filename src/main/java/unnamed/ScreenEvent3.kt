package unnamed

/** What the user does on the no-Google-services warning. */
sealed interface ScreenEvent3 {
    /** Back: the app closes. */
    data object Close : ScreenEvent3

    /** The primary button: the download link goes to the clipboard. */
    data object CopyLink : ScreenEvent3

    /** The secondary button: the app's settings open, to remove it. */
    data object DeleteApp : ScreenEvent3
}
