/*
 * Names the startup phases, ordered by declaration: Initial, Main, Final.
 */
package unnamed

enum class StartupStage {
    Initial,
    Main,
    Final
}
