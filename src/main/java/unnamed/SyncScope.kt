package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The scope the SNTP client's synchronizations run in, for the process's life. */
val SyncScope: CoroutineScope = CoroutineScope(SupervisorJob())
