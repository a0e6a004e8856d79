package unnamed

/** A store the app's payment layer reaches through its billing library (the phone's store). */
interface StoreApi
