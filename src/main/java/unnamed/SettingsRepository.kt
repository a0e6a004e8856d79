package unnamed

/**
 * API to obtain and store the settings
 */
interface SettingsRepository {
    /**
     * Get stream for [SoundAroundSettings]
     */
    fun getSettingsFlow(): DataStream<SoundAroundSettings>

    /**
     * Set the new settings value
     */
    fun updateSettings(settings: SoundAroundSettings)
}
