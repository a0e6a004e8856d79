/*
 * Accepts a command only when it is a state command for the held state's producer id.
 */
package unnamed

internal class RouteStateIdMatcher(private val state: State) :
    (RemoteCommandData) -> Boolean {

    override fun invoke(command: RemoteCommandData): Boolean {
        return command is RemoteCommandData.StateCommand &&
            command.payload.producerId == state.producerId
    }
}
