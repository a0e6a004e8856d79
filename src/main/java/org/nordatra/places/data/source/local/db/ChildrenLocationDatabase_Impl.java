/*
 * Supplies the concrete database for a single SafeAreaEntity table at schema version 15. It lazily
 * creates one DataSafeAreaDao_Impl bound to itself and registers that table for change tracking.
 * It builds an open helper whose callback creates, drops, opens and validates the table, then
 * hands it to the ej2 configuration's factory. No migrations or auto-migration specs are declared,
 * and the DAO class is mapped to the converter list its implementation reports.
 */
package org.nordatra.places.data.source.local.db;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nordatra.places.data.source.local.dao.DataSafeAreaDao;

import unnamed.DataSafeAreaDao_Impl;
import unnamed.ahd;
import unnamed.bg2;
import unnamed.ced;
import unnamed.ded;
import unnamed.ej2;
import unnamed.rgb;
import unnamed.v46;
import unnamed.w60;
import unnamed.y18;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildrenLocationDatabase_Impl extends ChildrenLocationDatabase {
  // Written once, under the lock in safeAreaDao; being volatile lets the unlocked null check there
  // see a fully published instance.
  private volatile DataSafeAreaDao _safeAreaDao;

  @Override
  public DataSafeAreaDao safeAreaDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists, and the second
    // read, inside the lock, stops two threads from each creating an instance.
    if (_safeAreaDao != null) {
      return _safeAreaDao;
    } else {
      synchronized(this) {
        if(_safeAreaDao == null) {
          _safeAreaDao = new DataSafeAreaDao_Impl(this);
        }
        return _safeAreaDao;
      }
    }
  }

  // Invalidation tracker for the SafeAreaEntity table
  @Override
  protected v46 g() {
    // Both maps are empty, so the tracker knows of no shadow tables and no views built on
    // SafeAreaEntity.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new v46(this, _shadowTablesMap, _viewTables, "SafeAreaEntity");
  }

  // Builds the open helper for schema version 15
  @Override
  protected ded h(ej2 configuration) {
    // The first hash string passed at the end of this call is the same string written into
    // room_master_table in a, and the two must stay identical.
    final rgb _openHelper = new rgb(configuration, new rgb.b(15) {
      // Creates all tables
      @Override
      public void a(ced _db) {
        // The types and NOT NULL flags here must agree with the column map built in g, or that
        // check reports a mismatch when the database is opened.
        _db.F("CREATE TABLE IF NOT EXISTS `SafeAreaEntity` (`id` INTEGER NOT NULL, `child_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `is_notify` INTEGER NOT NULL, `category` INTEGER NOT NULL, `name_category` TEXT, `icon_category` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity string; INSERT OR REPLACE overwrites any earlier row instead
        // of failing on the existing key.
        _db.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e484077f3d88c87433df777fa45b8ce7')");
      }

      // Drops all tables and notifies the callbacks
      @Override
      public void b(ced _db) {
        _db.F("DROP TABLE IF EXISTS `SafeAreaEntity`");
        // h can be null when no callbacks were registered, so this loop and the ones in c and d
        // are guarded.
        if (ChildrenLocationDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChildrenLocationDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChildrenLocationDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      // Touches no tables; it only forwards the database to each registered callback's a method.
      @Override
      public void c(ced _db) {
        if (ChildrenLocationDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChildrenLocationDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChildrenLocationDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(ced _db) {
        // The opened database is stored in a_5 first, then passed to v, and only after that to
        // each callback's c.
        ChildrenLocationDatabase_Impl.this.a_5 = _db;
        ChildrenLocationDatabase_Impl.this.v(_db);
        if (ChildrenLocationDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChildrenLocationDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ChildrenLocationDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      // Does no work for this schema.
      @Override
      public void e(ced _db) {
      }

      @Override
      public void f(ced _db) {
        // Delegates to bg2.a with the same database handle.
        bg2.a(_db);
      }

      // Compares the expected SafeAreaEntity schema with the one found in the database
      @Override
      public rgb.c g(
          ced _db) {
        // Capacity 12 matches the twelve columns below; the boolean in each entry is the NOT NULL
        // flag, false only for name_category and icon_category, and the fourth argument is 1 only
        // for id, the primary key.
        final HashMap<String, ahd.a> _columnsSafeAreaEntity = new HashMap<String, ahd.a>(12);
        _columnsSafeAreaEntity.put("id", new ahd.a("id", "INTEGER", true, 1, null, 1));
        _columnsSafeAreaEntity.put("child_id", new ahd.a("child_id", "TEXT", true, 0, null, 1));
        _columnsSafeAreaEntity.put("latitude", new ahd.a("latitude", "REAL", true, 0, null, 1));
        _columnsSafeAreaEntity.put("longitude", new ahd.a("longitude", "REAL", true, 0, null, 1));
        _columnsSafeAreaEntity.put("radius", new ahd.a("radius", "INTEGER", true, 0, null, 1));
        _columnsSafeAreaEntity.put("name", new ahd.a("name", "TEXT", true, 0, null, 1));
        _columnsSafeAreaEntity.put("address", new ahd.a("address", "TEXT", true, 0, null, 1));
        _columnsSafeAreaEntity.put("is_notify", new ahd.a("is_notify", "INTEGER", true, 0, null, 1));
        _columnsSafeAreaEntity.put("category", new ahd.a("category", "INTEGER", true, 0, null, 1));
        _columnsSafeAreaEntity.put("name_category", new ahd.a("name_category", "TEXT", false, 0, null, 1));
        _columnsSafeAreaEntity.put("icon_category", new ahd.a("icon_category", "TEXT", false, 0, null, 1));
        _columnsSafeAreaEntity.put("type", new ahd.a("type", "INTEGER", true, 0, null, 1));
        // Empty sets, since the CREATE statement declares no foreign keys and no indices.
        final HashSet<ahd.c> _foreignKeysSafeAreaEntity = new HashSet<ahd.c>(0);
        final HashSet<ahd.e> _indicesSafeAreaEntity = new HashSet<ahd.e>(0);
        final ahd _infoSafeAreaEntity = new ahd("SafeAreaEntity", _columnsSafeAreaEntity, _foreignKeysSafeAreaEntity, _indicesSafeAreaEntity);
        final ahd _existingSafeAreaEntity = ahd.a(_db, "SafeAreaEntity");
        // Any difference yields a failing result whose message prints both the expected and the
        // found description; a match yields success with no message.
        if (! _infoSafeAreaEntity.equals(_existingSafeAreaEntity)) {
          return new rgb.c(false, "SafeAreaEntity(org.nordatra.places.data.source.local.entity.SafeAreaEntity).\n"
                  + " Expected:\n" + _infoSafeAreaEntity + "\n"
                  + " Found:\n" + _existingSafeAreaEntity);
        }
        return new rgb.c(true, null);
      }
    }, "e484077f3d88c87433df777fa45b8ce7", "aa320cdfe732e7f6e76b5adbf5957e3f");
    // The builder gets configuration fields a and b plus this helper, and configuration.c's
    // factory turns the result into the ded that is returned.
    final ded.b _sqliteConfig = ded.b.a(configuration.a).d(configuration.b).c(_openHelper).b();
    final ded _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<y18> j(
      @NonNull Map<Class<? extends w60>, w60> autoMigrationSpecs) {
    // Always an empty list, so the autoMigrationSpecs map is never read.
    return Arrays.asList(new y18[0]);
  }

  @Override
  public Set<Class<? extends w60>> o() {
    // Empty set: no auto-migration spec classes are required.
    final HashSet<Class<? extends w60>> _migrations = new HashSet<Class<? extends w60>>();
    return _migrations;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _helper = new HashMap<Class<?>, List<Class<?>>>();
    // DataSafeAreaDao is the only DAO listed, paired with the converters its implementation
    // returns.
    _helper.put(DataSafeAreaDao.class, DataSafeAreaDao_Impl.getRequiredConverters());
    return _helper;
  }
}
