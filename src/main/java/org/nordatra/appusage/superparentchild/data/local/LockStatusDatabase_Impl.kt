/*
 * A concrete database for three tables: lock_status, excluded_apps and locked_apps. The object
 * built in r creates and drops these tables and checks an existing file's tables against the
 * expected layout. q builds the InvalidationTracker over the same three tables, and
 * getLockStatusDao hands out a LockStatusDaoImpl bound to this instance. Table names must stay
 * identical across the CREATE statements, the checks in j and the tracker, or the check or the
 * tracking will disagree with the real schema.
 */
package org.nordatra.appusage.superparentchild.data.local

import androidx.room.InvalidationTracker
import unnamed.bd1
import unnamed.gao
import unnamed.hao
import unnamed.he6
import unnamed.l1o
import unnamed.lng
import unnamed.wkd
import unnamed.y2e
import unnamed.y7e
import unnamed.zir
import java.util.LinkedHashMap
import java.util.LinkedHashSet

@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class LockStatusDatabase_Impl : LockStatusDatabase() {
    /**
     * The lambda passes this database to LockStatusDaoImpl, so the DAO's queries run against it.
     * getLockStatusDao returns this field's value.
     */
    private val _lockStatusDao: y2e<LockStatusDao> = y7e.b {
        LockStatusDaoImpl(this@LockStatusDatabase_Impl)
    }

    protected override fun r(): l1o {
        // The first string here is the same value that a writes into room_master_table, so if one
        // changes, the other must change with it.
        val _openDelegate = object : l1o(1,
                "d3d0540467196ca8019ea490f662fdc1", "5b588b39be69c7581af77f68253ecdc0") {
            // Every CREATE uses IF NOT EXISTS, so running this on a file that already has the
            // tables leaves them intact. The packageName primary keys allow each package to appear
            // at most once per table.
            override fun a(connection: hao) {
                gao.a(connection, "CREATE TABLE IF NOT EXISTS `lock_status` (`id` INTEGER NOT NULL, `isFullLocked` INTEGER NOT NULL, `lockedUntil` TEXT, PRIMARY KEY(`id`))")
                gao.a(connection, "CREATE TABLE IF NOT EXISTS `excluded_apps` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
                gao.a(connection, "CREATE TABLE IF NOT EXISTS `locked_apps` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
                gao.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id 42 keeps a single row, and a rerun overwrites
                // it instead of adding another.
                gao.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3d0540467196ca8019ea490f662fdc1')")
            }

            override fun b(connection: hao) {
                // Only the three data tables are dropped; room_master_table is left in place.
                gao.a(connection, "DROP TABLE IF EXISTS `lock_status`")
                gao.a(connection, "DROP TABLE IF EXISTS `excluded_apps`")
                gao.a(connection, "DROP TABLE IF EXISTS `locked_apps`")
            }

            override fun g(connection: hao) {
                this@LockStatusDatabase_Impl.P(connection)
            }

            override fun h(connection: hao) {
            }

            // Tables are checked in the order lock_status, excluded_apps, locked_apps, and the
            // first mismatch returns at once, so later tables are not checked. For example, if the
            // stored lock_status had no lockedUntil column, the result is false with a message
            // naming lock_status, PhoneLockStatusEntity and both the Expected and Found
            // descriptions.
            override fun j(connection: hao): l1o.a {
                // These entries list the same columns and SQL types as the lock_status CREATE
                // statement in a, so a column change has to be made in both places.
                val _columnsLockStatus = LinkedHashMap<String, zir.a>()
                _columnsLockStatus.put("id", zir.a("id", "INTEGER", true, 1, null, 1))
                _columnsLockStatus.put("isFullLocked", zir.a("isFullLocked", "INTEGER", true, 0, null, 1))
                _columnsLockStatus.put("lockedUntil", zir.a("lockedUntil", "TEXT", false, 0, null, 1))
                val _foreignKeysLockStatus = LinkedHashSet<zir.c>()
                val _indicesLockStatus = LinkedHashSet<zir.d>()
                val _infoLockStatus = zir("lock_status", _columnsLockStatus, _foreignKeysLockStatus,
                        _indicesLockStatus)
                val _existingLockStatus = zir.e.a(connection, "lock_status")
                if (!_infoLockStatus.equals(_existingLockStatus)) {
                    return l1o.a(false,
                            "lock_status(org.nordatra.appusage.superparentchild.data.local.PhoneLockStatusEntity).\n Expected:\n" + _infoLockStatus + "\n Found:\n" + _existingLockStatus
                            )
                }
                // The same pattern is used for excluded_apps: a single packageName TEXT column,
                // matching its CREATE statement.
                val _columnsExcludedApps = LinkedHashMap<String, zir.a>()
                _columnsExcludedApps.put("packageName", zir.a("packageName", "TEXT", true, 1, null, 1))
                val _foreignKeysExcludedApps = LinkedHashSet<zir.c>()
                val _indicesExcludedApps = LinkedHashSet<zir.d>()
                val _infoExcludedApps = zir("excluded_apps", _columnsExcludedApps,
                        _foreignKeysExcludedApps, _indicesExcludedApps)
                val _existingExcludedApps = zir.e.a(connection, "excluded_apps")
                if (!_infoExcludedApps.equals(_existingExcludedApps)) {
                    return l1o.a(false,
                            "excluded_apps(org.nordatra.appusage.superparentchild.data.local.ExcludedAppEntity).\n Expected:\n" + _infoExcludedApps + "\n Found:\n" + _existingExcludedApps
                            )
                }
                // The same pattern is used for locked_apps, whose layout is identical to
                // excluded_apps.
                val _columnsLockedApps = LinkedHashMap<String, zir.a>()
                _columnsLockedApps.put("packageName", zir.a("packageName", "TEXT", true, 1, null, 1))
                val _foreignKeysLockedApps = LinkedHashSet<zir.c>()
                val _indicesLockedApps = LinkedHashSet<zir.d>()
                val _infoLockedApps = zir("locked_apps", _columnsLockedApps, _foreignKeysLockedApps,
                        _indicesLockedApps)
                val _existingLockedApps = zir.e.a(connection, "locked_apps")
                if (!_infoLockedApps.equals(_existingLockedApps)) {
                    return l1o.a(false,
                            "locked_apps(org.nordatra.appusage.superparentchild.data.local.LockedAppEntity).\n Expected:\n" + _infoLockedApps + "\n Found:\n" + _existingLockedApps
                            )
                }
                // This is reached only when all three tables matched their expected descriptions.
                return l1o.a(true, null)
            }

            override fun f(connection: hao) {
            }

            override fun i(connection: hao) {
                he6.a(connection)
            }
        }
        return _openDelegate
    }

    protected override fun q(): InvalidationTracker {
        // Both maps are empty, meaning no shadow tables or views, so the tracker follows exactly
        // the three tables named below.
        val _shadowTablesMap = LinkedHashMap<String, String>()
        val _viewTables = LinkedHashMap<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "lock_status", "excluded_apps",
                "locked_apps")
    }

    public override fun B(): Set<wkd<out bd1>> {
        // Both this method and n return a fresh, empty collection on every call.
        val _autoMigrationSpecsSet = mutableSetOf<wkd<out bd1>>()
        return _autoMigrationSpecsSet
    }

    public override fun n(autoMigrationSpecs: Map<wkd<out bd1>, bd1>): List<lng> {
        return mutableListOf()
    }

    public override fun getLockStatusDao(): LockStatusDao = _lockStatusDao.value

    protected override fun D(): Map<wkd<*>, List<wkd<*>>> {
        val _typeConvertersMap = mutableMapOf<wkd<*>, List<wkd<*>>>()
        // The map has a single entry, keyed by the LockStatusDao class, whose list comes from
        // LockStatusDaoImpl.RequiredMigrations.getRequiredConverters().
        _typeConvertersMap.put(LockStatusDao::class,
                LockStatusDaoImpl.RequiredMigrations.getRequiredConverters())
        return _typeConvertersMap
    }
}
