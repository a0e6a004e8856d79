/*
 * Enumerates three closing modes; the code attaches no data or behaviour.
 */
package unnamed

enum class CloseableMode {
    CLOSABLE_OPEN,
    CLOSABLE_ALL,
    OLD,
    ;
}
