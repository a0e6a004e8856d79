package unnamed

/**
 * How a view action is sent: Retained keeps it until a collector takes it (the emitter's channel
 * holds every batch until it is read).
 */
enum class EmitMode { Retained }

fun ViewActionEmitter.emit(action: ContactsIntent, mode: EmitMode) = when (mode) {
    EmitMode.Retained -> emit(action)
}
