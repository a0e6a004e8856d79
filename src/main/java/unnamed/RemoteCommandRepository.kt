package unnamed

import java.util.HashMap

class RemoteCommandRepository(
    private val socketHolder: SocketHolder,
    private val remoteCommandDataMapper: SocketDataMapper,
    private val startScheduler: hya,
    private val useSocket: Boolean,
) {

    /**
     * One entry per childId, guarded by lock. The entry is never removed, so its subject survives
     * a later resubscription.
     */
    private val commands = HashMap<Long, RemoteCommandEntry>()
    private val lock = Object()

    fun observeCommand(childId: Long, action: suspend (RemoteCommandData) -> Unit): ed8<RemoteCommandData> {
        synchronized(lock) {
            val entry = commands.getOrPut(childId, { RemoteCommandEntry(childId) })
            return entry.subject
                .H { attach(entry, action) }
                .z { detach(entry) }

        }
    }

    private fun attach(entry: RemoteCommandEntry, action: suspend (RemoteCommandData) -> Unit) {
        Logger.tag(TAG).a("Attach")
        synchronized(lock) {
            // Only the first subscriber starts the upstream; later ones just increment the count.
            entry.refCount++
            if (entry.refCount == 1) {
                val source = if (useSocket) {
                    socketHolder.observeSocket(entry.id)
                } else {
                    // Without a socket, a single STOP command is emitted instead.
                    ed8.i0(SocketData(LocationCommand.STOP))
                }
                entry.subscription = source
                    .Y { socketData: SocketData ->
                        val command = remoteCommandDataMapper.toMessage(entry.id, socketData)
                        Logger.tag(TAG).a("New command $command")
                        fsa.c {
                            // The action completes before the command is passed downstream.
                            action(command)
                            command
                        }
                    }
                    .L0(startScheduler)
                    .o0(startScheduler)
                    .H0(
                        {
                            synchronized(lock) {
                                // Emits to the subject stored in the map for this id, under the
                                // same lock as attach and detach.
                                commands[entry.id]?.subject?.e(it)
                            }
                        },
                        {
                            Logger.tag(TAG).e(it)
                        }
                    )
            }
        }
    }

    private fun detach(entry: RemoteCommandEntry) {
        Logger.tag(TAG).a("Detach")
        synchronized(lock) {
            entry.refCount--
            if (entry.refCount == 0) {
                entry.subscription?.dispose()
                entry.subscription = null
            }
        }
    }

    class RemoteCommandEntry(
        val id: Long,
        val subject: yf0<RemoteCommandData> = yf0.j1(),
        var subscription: j43? = null,
        var refCount: Int = 0,
    )

    companion object {
        private const val TAG = "RemoteCommandRepository"
    }

}
