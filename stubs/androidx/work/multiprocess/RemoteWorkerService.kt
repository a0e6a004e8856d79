package androidx.work.multiprocess

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Stand-in for androidx.work:work-multiprocess's RemoteWorkerService (served by Google's Maven only, which this
 * build cannot reach): the service in whose process WorkManager runs remote workers. No code here enqueues a
 * remote worker (RemoteListenableWorker), so its binder only keeps the service bound while a client holds it.
 */
open class RemoteWorkerService : Service() {
    private val binder = Binder()

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        super.onDestroy()
    }
}
