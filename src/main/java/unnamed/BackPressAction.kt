package unnamed

/** A back press handed to a screen's view model. */
data object BackPressAction
