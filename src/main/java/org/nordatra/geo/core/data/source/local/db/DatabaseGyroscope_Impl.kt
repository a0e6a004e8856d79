/*
 * Backs DatabaseGyroscope with a single data table, GyroscopeEntity. Through the l1o object from
 * r, a creates the table, three one-column indexes and a room_master_table row storing the hash
 * string also given to the l1o constructor. b drops the table, and j compares a rebuilt column and
 * index description with what zir.e.a returns for the connection. The GyroscopeDao is constructed
 * lazily from this instance and kept. D ties the DAO interface to its implementation's converters,
 * and q returns an InvalidationTracker that lists only GyroscopeEntity.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker
import geo.dao.GyroscopeDao
import geo.dao.GyroscopeDao_Impl
import unnamed.bd1
import unnamed.gao
import unnamed.hao
import unnamed.he6
import unnamed.l1o
import unnamed.lng
import unnamed.rfn
import unnamed.wkd
import unnamed.zir

class DatabaseGyroscope_Impl : DatabaseGyroscope() {
    /**
     * Kotlin's default lazy is synchronized, so one GyroscopeDao_Impl is created on the first
     * getGyroscopeDao call and returned from then on.
     */
    private val gyroscopeDao: GyroscopeDao by lazy { createGyroscopeDao() }

    private fun createGyroscopeDao(): GyroscopeDao =
        GyroscopeDao_Impl(this)

    /**
     * P is called only here, and this runs only from g of the object returned by r.
     */
    private fun initInvalidationTracker(connection: hao) {
        P(connection)
    }

    override fun B(): Set<wkd<out bd1>> =
        linkedSetOf()

    override fun D(): Map<wkd<*>, List<wkd<*>>> {
        val map = linkedMapOf<wkd<*>, List<wkd<*>>>()
        // The map has one entry, keyed by GyroscopeDao's class after rfn.b. The converter list is
        // taken from GyroscopeDao_Impl, so converters are declared there.
        map.put(rfn.b(GyroscopeDao::class.java), GyroscopeDao_Impl.Companion.getRequiredConverters())
        return map
    }

    override fun getGyroscopeDao(): GyroscopeDao =
        gyroscopeDao

    override fun r(): l1o {
        // The first string is repeated in the INSERT at the end of a, and the two must be edited
        // together.
        return object : l1o(51, "ec837ed082b0146585d19c2a20afb1ba", "ca9cc3564875072ec687f410bce9b8ec") {
            override fun a(connection: hao) {
                // The indexes are created after the table, because SQLite fails CREATE INDEX when
                // the table is missing. IF NOT EXISTS lets the sequence run again on a database
                // that already has them.
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `GyroscopeEntity` (`gyroscope_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GyroscopeEntity_location_id` ON `GyroscopeEntity` (`location_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GyroscopeEntity_session_id` ON `GyroscopeEntity` (`session_id`)"
                )
                gao.a(
                    connection,
                    "CREATE INDEX IF NOT EXISTS `index_GyroscopeEntity_configuration_id` ON `GyroscopeEntity` (`configuration_id`)"
                )
                gao.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // INSERT OR REPLACE overwrites an existing row 42, so repeated runs keep a single
                // row with this hash.
                gao.a(
                    connection,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec837ed082b0146585d19c2a20afb1ba')"
                )
            }

            override fun b(connection: hao) {
                // In SQLite the table's indexes disappear with it. room_master_table and its row
                // are not touched.
                gao.a(connection, "DROP TABLE IF EXISTS `GyroscopeEntity`")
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
                // The columns appear in the same order as the CREATE TABLE in a. location_id alone
                // has false as the third argument, matching the only column without NOT NULL.
                // gyroscope_id alone has 1 as the fourth argument, matching the PRIMARY KEY. Keep
                // this map and the DDL in step.
                val map = linkedMapOf<String, zir.a>()
                map.put(
                    key = "gyroscope_id",
                    value = zir.a(
                        "gyroscope_id",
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
                    key = "x",
                    value = zir.a(
                        "x",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "y",
                    value = zir.a(
                        "y",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )
                map.put(
                    key = "z",
                    value = zir.a(
                        "z",
                        "REAL",
                        true,
                        0,
                        null,
                        1
                    )
                )

                val backingFieldMap = linkedSetOf<zir.c>()

                // The three entries mirror the CREATE INDEX statements in a, with the same name
                // and column. Each uses false and ASC.
                val set = linkedSetOf<zir.d>()
                set.add(
                    zir.d(
                        "index_GyroscopeEntity_location_id",
                        false,
                        listOf("location_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_GyroscopeEntity_session_id",
                        false,
                        listOf("session_id"),
                        listOf("ASC")
                    )
                )
                set.add(
                    zir.d(
                        "index_GyroscopeEntity_configuration_id",
                        false,
                        listOf("configuration_id"),
                        listOf("ASC")
                    )
                )

                val expectedInfo = zir(
                    "GyroscopeEntity",
                    map,
                    backingFieldMap,
                    set
                )
                // zir.e.a receives the connection and the table name, and its result is checked
                // against expectedInfo with equals.
                val existingInfo = zir.e.a(connection, "GyroscopeEntity")

                // On a match the result is l1o.a(true, null). On a mismatch it is false with a
                // message naming the entity class and printing the expected value, then the found
                // one.
                return if (expectedInfo == existingInfo) {
                    l1o.a(true, null)
                } else {
                    l1o.a(
                        false,
                        "GyroscopeEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.GyroscopeEntity).\n Expected:\n" +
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
        // Neither map gets entries. GyroscopeEntity, the table created in a, is the only table
        // name the tracker receives.
        val map = linkedMapOf<String, String>()
        val map2 = linkedMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            map,
            map2,
            "GyroscopeEntity"
        )
    }
}
