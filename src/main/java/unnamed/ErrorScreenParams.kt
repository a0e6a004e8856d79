package unnamed

import org.nordatra.app.newarch.screen.errorScreen2.ErrorScreen2Args

/** The error popup's arguments (title, description) under the name the photo screens import. */
typealias ErrorScreenParams = ErrorScreen2Args
