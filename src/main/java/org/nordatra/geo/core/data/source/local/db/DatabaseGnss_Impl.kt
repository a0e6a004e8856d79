/*
 * Backs DatabaseGnss with one data table, GnssEntity. The l1o object returned by r creates that
 * table, three single-column indexes and a room_master_table row in a, using the same hash string
 * passed to the l1o constructor. It drops the table in b and, in j, compares a rebuilt description
 * of columns and indexes with what zir.e.a returns for the connection. The GnssDao is created
 * lazily from this instance and reused. D links the DAO interface to its implementation's
 * converters, and q gives an InvalidationTracker that knows only GnssEntity.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker
import geo.dao.GnssDao
import geo.dao.GnssDao_Impl
import unnamed.bd1
import unnamed.gao
import unnamed.hao
import unnamed.he6
import unnamed.l1o
import unnamed.lng
import unnamed.rfn
import unnamed.wkd
import unnamed.zir

class DatabaseGnss_Impl : DatabaseGnss() {
    /**
     * The default Kotlin lazy is synchronized, so a single GnssDao_Impl is made on the first
     * getGnssDao call and then reused for later calls.
     */
    private val gnssDao: GnssDao by lazy { createGnssDao() }

    private fun createGnssDao(): GnssDao =
        GnssDao_Impl(this)

    /**
     * This is the only route to P, and it is called only from g in the object built by r.
     */
    private fun initInvalidationTracker(connection: hao) {
        P(connection)
    }

    override fun B(): Set<wkd<out bd1>> =
        linkedSetOf()

    override fun D(): Map<wkd<*>, List<wkd<*>>> {
        val map = linkedMapOf<wkd<*>, List<wkd<*>>>()
        // The single entry is keyed by GnssDao's class as returned by rfn.b. Its converter list
        // comes from GnssDao_Impl, which is where converters are declared.
        map.put(rfn.b(GnssDao::class.java), GnssDao_Impl.Companion.getRequiredConverters())
        return map
    }

    override fun getGnssDao(): GnssDao =
        gnssDao

    override fun r(): l1o {
        // The first string appears again in the INSERT at the end of a, so both occurrences change
        // together.
        return object : l1o(51, "04e20e334120706ed42643f136f66d26", "202553282092a774e67a292facb8ef3c") {
            override fun a(connection: hao) {
                // The table comes before its indexes, since SQLite refuses CREATE INDEX on a table
                // that does not exist. IF NOT EXISTS makes a rerun on an existing database
                // harmless.
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `GnssEntity` (`gps_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `time_to_first_fix` INTEGER NOT NULL, `max_satellites` INTEGER NOT NULL, `satellite_infos` TEXT NOT NULL)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GnssEntity_location_id` ON `GnssEntity` (`location_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GnssEntity_session_id` ON `GnssEntity` (`session_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GnssEntity_configuration_id` ON `GnssEntity` (`configuration_id`)"
                )
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // INSERT OR REPLACE replaces any earlier row 42, so rerunning a still leaves a
                // single row with this hash.
                gao.a(
                    connection,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04e20e334120706ed42643f136f66d26')"
                )
            }

            override fun b(connection: hao) {
                // Dropping the table also removes its indexes in SQLite. room_master_table and its
                // row are left in place.
                gao.a(connection, "DROP TABLE IF EXISTS `GnssEntity`")
            }

            override fun f(connection: hao) {
                // Empty body
            }

            override fun g(connection: hao) {
                initInvalidationTracker(connection)
            }

            override fun h(connection: hao) {
                // Empty body
            }

            override fun i(connection: hao) {
                he6.a(connection)
            }

            override fun j(connection: hao): l1o.a {
                // The entries follow the CREATE TABLE in a column by column. satellite_infos is
                // the only TEXT column, and location_id is the only one with false as the third
                // argument, matching its missing NOT NULL. gps_id alone has 1 as the fourth
                // argument, matching its PRIMARY KEY. Change this map and the DDL together.
                val map = linkedMapOf<String, zir.a>()
                map.put(
                    key = "gps_id",
                    value = zir.a(
                        "gps_id",
                        "INTEGER",
                        true,
                        1,
                        null,
                        1
                    )
                )
                map.put(
                    key = "index_in_session",
                    value = zir.a(
                        "index_in_session",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "location_id",
                    value = zir.a(
                        "location_id",
                        "INTEGER",
                        false,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "session_id",
                    value = zir.a(
                        "session_id",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "configuration_id",
                    value = zir.a(
                        "configuration_id",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "date",
                    value = zir.a(
                        "date",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "time_to_first_fix",
                    value = zir.a(
                        "time_to_first_fix",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "max_satellites",
                    value = zir.a(
                        "max_satellites",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "satellite_infos",
                    value = zir.a(
                        "satellite_infos",
                        "TEXT",
                        true,
                        0,
                        null,
                        1
                    )
                )

                val backingFieldMap = linkedSetOf<zir.c>()

                // Each entry mirrors one CREATE INDEX in a, with the same name and column. All
                // three use false and ASC.
                val set = linkedSetOf<zir.d>()
                set.add(
                    zir.d(
                        "index_GnssEntity_location_id",
                        false,
                        listOf("location_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_GnssEntity_session_id",
                        false,
                        listOf("session_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_GnssEntity_configuration_id",
                        false,
                        listOf("configuration_id"),
                        listOf("ASC")
                    )
                )

                val expectedInfo = zir(
                    "GnssEntity",
                    map,
                    backingFieldMap,
                    set
                )
                // zir.e.a is given the connection and the table name, and its result is compared
                // with expectedInfo by equals.
                val existingInfo = zir.e.a(connection, "GnssEntity")

                // Equal values yield l1o.a(true, null). Otherwise the result is false with a
                // message that names the entity class and prints the expected value, then the
                // found one.
                return if (expectedInfo == existingInfo) {
                    l1o.a(true, null)
                } else {
                    l1o.a(
                        false,
                        "GnssEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.GnssEntity).\n Expected:\n" +
                            expectedInfo + "\n Found:\n" + existingInfo
                    )
                }
            }
        }
    }

    /**
     * Ignores autoMigrationSpecs and returns a new empty list.
     */
    override fun n(autoMigrationSpecs: Map<wkd<out bd1>, bd1>): List<lng> =
        arrayListOf()

    override fun q(): InvalidationTracker {
        // Both maps are left empty. GnssEntity, the table made in a, is the only table name handed
        // to the tracker.
        val map = linkedMapOf<String, String>()
        val map2 = linkedMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            map,
            map2,
            "GnssEntity"
        )
    }
}
