/*
 * Creates, checks and clears the SQLite schema behind AppDb, and hands out one DAO object per DAO
 * type. createOpenHelper wraps a RoomOpenHelper.Delegate. Its createAllTables, dropAllTables and
 * onValidateSchema name the same five tables, and clearAllTables and createInvalidationTracker
 * name them too, so a table change has to be made in all five places. When the database opens,
 * onOpen stores it in mDatabase and starts the invalidation tracker. The DAO fields are shared
 * across threads and filled lazily under a lock on this instance.
 */
package com.cyvenia.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room 2.4.2 generates for AppDb (no annotation processor runs here).
 * The tables follow the entities and the SQL of the DAO implementations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Cached DAO, built on the first citiesDao() call. It is volatile, so a thread that reads it
  // without taking the lock still sees a fully constructed object.
  private volatile CitiesDao _citiesDao;

  // Filled lazily by statesDao(), with the same volatile caching as _citiesDao.
  private volatile StatesDao _statesDao;

  // Filled lazily by userDao().
  private volatile UserDao _userDao;

  // Filled lazily by sitesDao(). The SitesDao_Impl it holds keeps its compiled statements for the
  // life of this database object.
  private volatile SitesDao _sitesDao;

  // Filled lazily by sliderImagesDao().
  private volatile SliderImagesDao _sliderImagesDao;

  // The open helper returned here is what Room opens, creates and upgrades the file through. Every
  // DAO reaches SQLite through this helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to Delegate is the schema version. For a new file, RoomOpenHelper calls
    // createAllTables and then onCreate. For an older version it runs the registered migrations
    // or, where destructive migration is allowed, dropAllTables followed by createAllTables.
    // Opening then checks the stored identity hash and, where needed, onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL here, and every other column accepts null. Column types and NOT NULL
        // flags must stay equal to the TableInfo built for CityDbObject in onValidateSchema, or
        // opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CityDbObject` (`version` TEXT, `id` TEXT NOT NULL, `cityName` TEXT, `thumbnailImage` TEXT, `cardImage` TEXT, `imgDescription` TEXT, `fullDescription` TEXT, `comingSoon` INTEGER, `stateId` TEXT, `__v` TEXT, `stateName` TEXT, `cityImage` TEXT, `ShortDescription` TEXT, `sites` TEXT, PRIMARY KEY(`id`))");
        // The three flag columns are plain INTEGER and nullable, so a user row can hold an unknown
        // value for them as well as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`token` TEXT, `id` TEXT NOT NULL, `email` TEXT, `mobileNo` TEXT, `fullName` TEXT, `yearOfBirth` TEXT, `gender` TEXT, `profileImage` TEXT, `signupVia` TEXT, `isProfileComplete` INTEGER, `emailVerified` INTEGER, `mobileVerified` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StateDbObject` (`stateName` TEXT, `id` TEXT NOT NULL, `thumbnailImage` TEXT, `comingSoon` INTEGER, `subtitle` TEXT, `stateImage` TEXT, `ShortDescription` TEXT, `countryName` TEXT, `fullDescription` TEXT, `cities` TEXT, `countryId` INTEGER, PRIMARY KEY(`id`))");
        // Six columns are NOT NULL: id, details, pois, audiosDownloaded, sitePurchased and
        // purchaseToken. SitesDao_Impl always binds 0 or 1 for the two flag columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `siteDbTable` (`id` TEXT NOT NULL, `cityName` TEXT, `cityId` TEXT, `siteName` TEXT, `siteLatitude` REAL, `siteLongitude` REAL, `thumbnailImage` TEXT, `shortDescription` TEXT, `comingSoon` INTEGER, `aboutAudio` TEXT, `details` TEXT NOT NULL, `pois` TEXT NOT NULL, `audiosDownloaded` INTEGER NOT NULL, `sitePurchased` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out increasing sliderId values that are never reused,
        // even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sliderImages` (`imageOrder` INTEGER, `image` TEXT, `sliderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table is kept apart from the entity tables. dropAllTables leaves it in
        // place, and the INSERT OR REPLACE below overwrites its row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row, with id 42, stores the identity hash. It must equal the first hash
        // passed to the RoomOpenHelper constructor, or opening the file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c5f8978738fa3e2478c82a89d32a9c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped. The caller recreates them through
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `CityDbObject`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `StateDbObject`");
        _db.execSQL("DROP TABLE IF EXISTS `siteDbTable`");
        _db.execSQL("DROP TABLE IF EXISTS `sliderImages`");
        // mCallbacks is null when no callback was registered. Otherwise each callback is told of
        // the destructive migration after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables, so callbacks see the new tables already
        // in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker and the callbacks run, so both already see the
        // open database.
        mDatabase = _db;
        // Sets up change tracking on the tables listed in createInvalidationTracker. Without it,
        // observers of those tables get no notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content sync triggers before any migration touches the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCityDbObject = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, declared type, notNull, primary key position (0 when the
        // column is not in the key), default value (none) and origin.
        _columnsCityDbObject.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true, 1 means NOT NULL and first column of the primary key, matching PRIMARY KEY(`id`).
        _columnsCityDbObject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("thumbnailImage", new TableInfo.Column("thumbnailImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("imgDescription", new TableInfo.Column("imgDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("fullDescription", new TableInfo.Column("fullDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("comingSoon", new TableInfo.Column("comingSoon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("__v", new TableInfo.Column("__v", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("cityImage", new TableInfo.Column("cityImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("ShortDescription", new TableInfo.Column("ShortDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCityDbObject.put("sites", new TableInfo.Column("sites", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected for CityDbObject. Both sets are therefore empty,
        // with initial capacity 0.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCityDbObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCityDbObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCityDbObject = new TableInfo("CityDbObject", _columnsCityDbObject, _foreignKeysCityDbObject, _indicesCityDbObject);
        final TableInfo _existingCityDbObject = TableInfo.read(_db, "CityDbObject");
        // The message names the table and the class it maps to, then prints the expected and found
        // schemas one after the other for comparison.
        if (! _infoCityDbObject.equals(_existingCityDbObject)) {
          return new RoomOpenHelper.ValidationResult(false, "CityDbObject(com.cyvenia.db.CityDbObject).\n"
                  + " Expected:\n" + _infoCityDbObject + "\n"
                  + " Found:\n" + _existingCityDbObject);
        }
        // The capacity of 12 equals the number of users columns put below.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(12);
        _columnsUsers.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobileNo", new TableInfo.Column("mobileNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("yearOfBirth", new TableInfo.Column("yearOfBirth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("signupVia", new TableInfo.Column("signupVia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isProfileComplete", new TableInfo.Column("isProfileComplete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("emailVerified", new TableInfo.Column("emailVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mobileVerified", new TableInfo.Column("mobileVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.cyvenia.model.dataObjectModels.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Eleven StateDbObject columns. countryId is the only INTEGER column besides comingSoon.
        final HashMap<String, TableInfo.Column> _columnsStateDbObject = new HashMap<String, TableInfo.Column>(11);
        _columnsStateDbObject.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("thumbnailImage", new TableInfo.Column("thumbnailImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("comingSoon", new TableInfo.Column("comingSoon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("stateImage", new TableInfo.Column("stateImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("ShortDescription", new TableInfo.Column("ShortDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("fullDescription", new TableInfo.Column("fullDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("cities", new TableInfo.Column("cities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStateDbObject.put("countryId", new TableInfo.Column("countryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStateDbObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStateDbObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStateDbObject = new TableInfo("StateDbObject", _columnsStateDbObject, _foreignKeysStateDbObject, _indicesStateDbObject);
        final TableInfo _existingStateDbObject = TableInfo.read(_db, "StateDbObject");
        if (! _infoStateDbObject.equals(_existingStateDbObject)) {
          return new RoomOpenHelper.ValidationResult(false, "StateDbObject(com.cyvenia.db.StateDbObject).\n"
                  + " Expected:\n" + _infoStateDbObject + "\n"
                  + " Found:\n" + _existingStateDbObject);
        }
        // The notNull flags here are true for the same six columns the CREATE statement marks NOT
        // NULL, and false for the rest.
        final HashMap<String, TableInfo.Column> _columnsSiteDbTable = new HashMap<String, TableInfo.Column>(15);
        _columnsSiteDbTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("siteLatitude", new TableInfo.Column("siteLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("siteLongitude", new TableInfo.Column("siteLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("thumbnailImage", new TableInfo.Column("thumbnailImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("comingSoon", new TableInfo.Column("comingSoon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("aboutAudio", new TableInfo.Column("aboutAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // details is NOT NULL but not part of the key, hence true with position 0.
        _columnsSiteDbTable.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("pois", new TableInfo.Column("pois", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("audiosDownloaded", new TableInfo.Column("audiosDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("sitePurchased", new TableInfo.Column("sitePurchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteDbTable.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteDbTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteDbTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteDbTable = new TableInfo("siteDbTable", _columnsSiteDbTable, _foreignKeysSiteDbTable, _indicesSiteDbTable);
        final TableInfo _existingSiteDbTable = TableInfo.read(_db, "siteDbTable");
        if (! _infoSiteDbTable.equals(_existingSiteDbTable)) {
          return new RoomOpenHelper.ValidationResult(false, "siteDbTable(com.cyvenia.db.SiteDbObject).\n"
                  + " Expected:\n" + _infoSiteDbTable + "\n"
                  + " Found:\n" + _existingSiteDbTable);
        }
        // AUTOINCREMENT is not part of TableInfo.Column. Only type, notNull, key position and
        // default are compared for sliderId.
        final HashMap<String, TableInfo.Column> _columnsSliderImages = new HashMap<String, TableInfo.Column>(3);
        _columnsSliderImages.put("imageOrder", new TableInfo.Column("imageOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSliderImages.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSliderImages.put("sliderId", new TableInfo.Column("sliderId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSliderImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSliderImages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSliderImages = new TableInfo("sliderImages", _columnsSliderImages, _foreignKeysSliderImages, _indicesSliderImages);
        final TableInfo _existingSliderImages = TableInfo.read(_db, "sliderImages");
        if (! _infoSliderImages.equals(_existingSliderImages)) {
          return new RoomOpenHelper.ValidationResult(false, "sliderImages(com.cyvenia.model.dataObjectModels.SliderImages).\n"
                  + " Expected:\n" + _infoSliderImages + "\n"
                  + " Found:\n" + _existingSliderImages);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c5f8978738fa3e2478c82a89d32a9c0", "b2a82e0b4ea7cccd6413bc9830e1926e");
    // configuration.name comes from the Room builder. When it is null, the SQLite open helper
    // opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Any factory set on the builder creates the helper. Otherwise Room's default framework-backed
    // factory does.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables in createAllTables. A table left out here never reports
    // changes to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CityDbObject","users","StateDbObject","siteDbTable","sliderImages");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. Either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      // No table declares a foreign key, so the order of the deletes has no effect on the result.
      _db.execSQL("DELETE FROM `CityDbObject`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `StateDbObject`");
      _db.execSQL("DELETE FROM `siteDbTable`");
      _db.execSQL("DELETE FROM `sliderImages`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws. In that case setTransactionSuccessful was skipped, and the
      // deletes roll back.
      super.endTransaction();
      // Moves the write-ahead log into the main file before VACUUM, so the freed pages can be
      // reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when clearAllTables was called
      // within an outer transaction that endTransaction above did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that must be passed in through the builder.
    // An empty list means the DAO needs none supplied from outside.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The given CitiesDao_Impl and StatesDao_Impl provide no list of their own; neither needs a
    // provided converter.
    _typeConvertersMap.put(CitiesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    // SitesDao_Impl returns an empty list, because it creates its three converters itself as
    // fields.
    _typeConvertersMap.put(SitesDao.class, SitesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SliderImagesDao.class, SliderImagesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // With no auto-migrations, moving from an older schema version relies only on migrations given
    // to the builder or on destructive fallback.
    return Arrays.asList();
  }

  @Override
  public CitiesDao citiesDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (_citiesDao != null) {
      return _citiesDao;
    } else {
      // Locks on this database instance. The second null check stops a thread that waited on the
      // lock from building a second DAO.
      synchronized(this) {
        if(_citiesDao == null) {
          // The DAO receives this instance, so it uses the same connections, transactions and
          // invalidation tracker.
          _citiesDao = new CitiesDao_Impl(this);
        }
        return _citiesDao;
      }
    }
  }

  @Override
  public StatesDao statesDao() {
    // Same double-checked creation as citiesDao, for StatesDao_Impl.
    if (_statesDao != null) {
      return _statesDao;
    } else {
      synchronized(this) {
        if(_statesDao == null) {
          _statesDao = new StatesDao_Impl(this);
        }
        return _statesDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same double-checked creation, for UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SitesDao sitesDao() {
    // Same double-checked creation, for SitesDao_Impl. Its constructor also builds the adapters
    // and shared statements, so this happens at most once per database instance.
    if (_sitesDao != null) {
      return _sitesDao;
    } else {
      synchronized(this) {
        if(_sitesDao == null) {
          _sitesDao = new SitesDao_Impl(this);
        }
        return _sitesDao;
      }
    }
  }

  @Override
  public SliderImagesDao sliderImagesDao() {
    // Same double-checked creation, for SliderImagesDao_Impl.
    if (_sliderImagesDao != null) {
      return _sliderImagesDao;
    } else {
      synchronized(this) {
        if(_sliderImagesDao == null) {
          _sliderImagesDao = new SliderImagesDao_Impl(this);
        }
        return _sliderImagesDao;
      }
    }
  }
}
