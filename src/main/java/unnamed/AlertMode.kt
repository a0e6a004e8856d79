/*
 * Enumerates three alert modes: silent, vibration and sound.
 */
package unnamed

enum class AlertMode {
    SILENT, VIBRATION, SOUND
}
