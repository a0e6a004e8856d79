/*
 * Backs DatabaseAccelerometer with one data table, AccelerometerEntity. The l1o object from r has
 * a, which creates the table, its three single-column indexes and a room_master_table row holding
 * the same hash string given to the l1o constructor. Its b drops the table, and its j rebuilds the
 * expected column and index description and compares it with what zir.e.a returns for the
 * connection. The DAO is built lazily from this instance and cached. D maps the DAO interface to
 * its implementation's converters, and q builds an InvalidationTracker that names only
 * AccelerometerEntity.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker
import geo.dao.AccelerometerDao
import geo.dao.AccelerometerDao_Impl
import unnamed.bd1
import unnamed.gao
import unnamed.hao
import unnamed.he6
import unnamed.l1o
import unnamed.lng
import unnamed.rfn
import unnamed.wkd
import unnamed.zir

class DatabaseAccelerometer_Impl : DatabaseAccelerometer() {
    /**
     * Kotlin's default lazy is synchronized, so one AccelerometerDao_Impl is built on the first
     * getAccelerometerDao call and that same instance is returned afterwards.
     */
    private val accelerometerDao: AccelerometerDao by lazy { createAccelerometerDao() }

    private fun createAccelerometerDao(): AccelerometerDao =
        AccelerometerDao_Impl(this)

    /**
     * P is reached only from here, and this is called only from g of the l1o object in r.
     */
    private fun initInvalidationTracker(connection: hao) {
        P(connection)
    }

    override fun B(): Set<wkd<out bd1>> =
        linkedSetOf()

    override fun D(): Map<wkd<*>, List<wkd<*>>> {
        val map = linkedMapOf<wkd<*>, List<wkd<*>>>()
        // The map holds a single entry, keyed by AccelerometerDao's class after rfn.b. The
        // converter list comes from the DAO implementation, so converters are declared there and
        // not here.
        map.put(rfn.b(AccelerometerDao::class.java), AccelerometerDao_Impl.Companion.getRequiredConverters())
        return map
    }

    override fun getAccelerometerDao(): AccelerometerDao =
        accelerometerDao

    override fun r(): l1o {
        // The first string is repeated verbatim in the INSERT at the end of a, so changing one
        // means changing the other.
        return object : l1o(51, "24af0bd5f2f9d1837e787ad5258d2847", "40b55c96527984d26e0048bb51c3b197") {
            override fun a(connection: hao) {
                // The table is created before its indexes, because SQLite rejects CREATE INDEX on
                // a missing table. IF NOT EXISTS lets the whole sequence rerun on a database that
                // already has these objects.
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `AccelerometerEntity` (`accelerometer_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_AccelerometerEntity_location_id` ON `AccelerometerEntity` (`location_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_AccelerometerEntity_session_id` ON `AccelerometerEntity` (`session_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_AccelerometerEntity_configuration_id` ON `AccelerometerEntity` (`configuration_id`)"
                )
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // INSERT OR REPLACE overwrites any existing row 42, so repeated runs leave one row
                // holding this hash.
                gao.a(
                    connection,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24af0bd5f2f9d1837e787ad5258d2847')"
                )
            }

            override fun b(connection: hao) {
                // Only the data table is dropped. SQLite removes its three indexes with it, while
                // room_master_table and its row remain.
                gao.a(connection, "DROP TABLE IF EXISTS `AccelerometerEntity`")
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
                // There is one entry per column of the CREATE TABLE in a, in the same order. The
                // third argument is false only for location_id, the one column without NOT NULL.
                // The fourth is 1 only for accelerometer_id, the primary key. Edit this map and
                // the DDL together.
                val map = linkedMapOf<String, zir.a>()
                map.put(
                    "accelerometer_id",
                    zir.a(
                        "accelerometer_id",
                        "INTEGER",
                        true,
                        1,
                        null,
                        1
                    )
                )
                map.put(
                    "index_in_session",
                    zir.a(
                        "index_in_session",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "location_id",
                    zir.a(
                        "location_id",
                        "INTEGER",
                        false,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "session_id",
                    zir.a(
                        "session_id",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "configuration_id",
                    zir.a(
                        "configuration_id",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "date",
                    zir.a(
                        "date",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "x",
                    zir.a(
                        "x",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "y",
                    zir.a(
                        "y",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    "z",
                    zir.a(
                        "z",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )

                val backingFieldMap = linkedSetOf<zir.c>()

                // There is one entry per CREATE INDEX in a, with the same index name and single
                // column. All three take false and ASC.
                val set = linkedSetOf<zir.d>()
                set.add(
                    zir.d(
                        "index_AccelerometerEntity_location_id",
                        false,
                        listOf("location_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_AccelerometerEntity_session_id",
                        false,
                        listOf("session_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_AccelerometerEntity_configuration_id",
                        false,
                        listOf("configuration_id"),
                        listOf("ASC")
                    )
                )

                val expectedInfo = zir(
                    "AccelerometerEntity",
                    map,
                    backingFieldMap,
                    set
                )
                // zir.e.a receives the connection and the table name, and its result is compared
                // with expectedInfo by equals.
                val existingInfo = zir.e.a(connection, "AccelerometerEntity")

                // A match gives l1o.a(true, null). A mismatch gives false plus a message that
                // names the entity class and prints both values, expected first.
                return if (expectedInfo == existingInfo) {
                    l1o.a(true, null)
                } else {
                    l1o.a(
                        false,
                        "AccelerometerEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.AccelerometerEntity).\n Expected:\n" +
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
        // Both maps stay empty. AccelerometerEntity, the table created in a, is the only table
        // name given to the tracker.
        val map = linkedMapOf<String, String>()
        val map2 = linkedMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            map,
            map2,
            "AccelerometerEntity"
        )
    }
}
