package unnamed

/**
 * What keeps the parent from seeing or blocking a child's apps, as the statistics card tells it:
 * the statistics are hidden, locked or paused; blocking failed or the app cannot be blocked; MDM
 * locking is on.
 */
enum class StatsWarning {
    Hidden,
    Locked,
    Paused,
    BlockFailed,
    Unblockable,
    MdmLocking,
}
