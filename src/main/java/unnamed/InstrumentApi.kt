/*
 * Declares one suspending call that loads the instrument configuration.
 */
package unnamed

interface InstrumentApi {

    @yt4("/instrument/loadConfig?method=instrument.loadConfig")
    suspend fun loadConfig(): InstrumentConfig
}
