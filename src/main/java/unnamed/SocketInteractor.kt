/*
 * Applies remote commands for one id to local repositories: each command kind stores a location,
 * state or configuration, or sets a room's connect or enter flag, and bad, unsupported or custom
 * commands are only logged. observeCommands passes accept to the command repository as its handler
 * and moves the resulting stream onto pya.c().
 */
package unnamed

class SocketInteractor(
    private val remoteCommandRepository: RemoteCommandRepository,
    private val locationRepository: LocationRepository,
    private val roomRepository: RoomRepository,
    private val stateRepository: StateRepository,
    private val configurationRepository: ConfigurationRepository,
) {

    companion object;

    fun observeCommands(id: Long): ed8<RemoteCommandData> =
        remoteCommandRepository.observeCommand(id, ::accept).observeOn(pya.c())

    private suspend fun accept(command: RemoteCommandData) {
        // Only Exit and Disconnect clear flags; a Location command both stores the location and
        // marks the room connected and the location's producer entered.
        when (command) {
            is RemoteCommandData.Location -> {
                locationRepository.add(command.location)
                roomRepository.setConnect(command.roomId, true)
                roomRepository.setEnter(command.roomId, command.location.producerId, true)
            }

            is RemoteCommandData.Exit -> roomRepository.setEnter(command.roomId, command.producerId, false)

            is RemoteCommandData.Enter -> roomRepository.setEnter(command.roomId, command.producerId, true)

            is RemoteCommandData.State -> stateRepository.set(command.state)

            is RemoteCommandData.Connect -> roomRepository.setConnect(command.roomId, true)

            is RemoteCommandData.Disconnect -> roomRepository.setConnect(command.roomId, false)

            is RemoteCommandData.Configuration -> configurationRepository.setConfiguration(command.configuration)

            is RemoteCommandData.Bad -> krc.i("SocketInteractor").a("Bad command ${command.payload}")

            is RemoteCommandData.Unsupported -> krc.i("SocketInteractor").a("Unsupported command ${command.payload}")

            is RemoteCommandData.Custom -> krc.i("SocketInteractor").a("Custom command")
        }
    }

}
