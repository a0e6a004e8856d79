/*
 * Builds a connection state from the room's connection flag and, for producer commands only, their
 * payload producer id.
 */
package unnamed

internal class ObserveRoomCoroutine(
        private val stateInteractor: StateInteractor,
        private val roomId: Long,
        private val command: RemoteCommandData) {

    suspend operator fun invoke(): StateInteractor.ConnectionState {
        val isConnected = stateInteractor.roomRepository.isConnected(roomId)
        // Other command kinds yield a null producer id.
        val producerId =
                if (command is RemoteCommandData.ProducerCommand) command.payload.producerId else null
        return StateInteractor.ConnectionState(isConnected, producerId)
    }

}
