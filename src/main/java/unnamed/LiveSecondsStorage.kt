package unnamed

import android.content.Context

/**
 * ThirdModule's LiveSecondsTracker, made from the app context. The live seconds themselves are kept by
 * LiveSecondsRepositoryImpl; nothing reads this one, so it has no members.
 */
class LiveSecondsStorage(context: Context) : LiveSecondsTracker
