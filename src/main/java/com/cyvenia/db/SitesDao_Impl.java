/*
 * Stores and loads site rows of siteDbTable for SitesDao, mapping each SiteDbObject to fifteen
 * columns and back. The five writes go through CoroutinesRoom.execute as suspend calls, each
 * inside a transaction. The two reads are blocking and build their lists column by column from a
 * cursor. On every path, aboutAudio, details and pois pass through the three converter fields, and
 * Boolean fields become 0/1 integers. The constructor builds the insert adapter, the update
 * adapter and three single-column update statements once, and every later call reuses them.
 */
package com.cyvenia.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvenia.model.dataObjectModels.AboutAudio;
import com.cyvenia.model.dataObjectModels.Details;
import com.cyvenia.model.dataObjectModels.Pois;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written by hand in the form Room 2.4.2 generates for SitesDao. aboutAudio, details and pois are
 * stored as JSON text through their converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SitesDao_Impl implements SitesDao {
  // The database that supplies connections and transactions for every method here.
  private final RoomDatabase __db;

  // Binds the fifteen INSERT placeholders in the column order of its query.
  private final EntityInsertionAdapter<SiteDbObject> __insertionAdapterOfSiteDbObject;

  // One converter instance of each kind is shared by both adapters and both read methods.
  private final AboutAudioConverter __aboutAudioConverter = new AboutAudioConverter();

  private final DetailsConverter __detailsConverter = new DetailsConverter();

  private final PoisConverter __poisConverter = new PoisConverter();

  // Binds fifteen SET values plus the id for the WHERE clause, sixteen placeholders in all.
  private final EntityDeletionOrUpdateAdapter<SiteDbObject> __updateAdapterOfSiteDbObject;

  // Each SharedSQLiteStatement keeps one compiled statement. acquire hands it out and release
  // returns it, so repeated calls skip recompiling.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDownloaded;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePurchased;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  public SitesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSiteDbObject = new EntityInsertionAdapter<SiteDbObject>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE leaves an existing row with the same id untouched and drops the new
        // values. Changing a stored site therefore has to go through updateSite.
        return "INSERT OR IGNORE INTO `siteDbTable` (`id`,`cityName`,`cityId`,`siteName`,`siteLatitude`,`siteLongitude`,`thumbnailImage`,`shortDescription`,`comingSoon`,`aboutAudio`,`details`,`pois`,`audiosDownloaded`,`sitePurchased`,`purchaseToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteDbObject value) {
        // Each nullable String or Double getter binds NULL when it returns null. Indices 1 to 15
        // follow the column list of the query above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCityName());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityId());
        }
        if (value.getSiteName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSiteName());
        }
        // Latitude and longitude are boxed Doubles. null binds NULL, and any other value is bound
        // as REAL.
        if (value.getSiteLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getSiteLatitude());
        }
        if (value.getSiteLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSiteLongitude());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShortDescription());
        }
        // comingSoon has three states: null binds NULL, true binds 1 and false binds 0. Read back,
        // the three states stay distinct.
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // Each converter turns its object into text. A null result from the converter is bound as
        // NULL.
        final String _tmp_1 = __aboutAudioConverter.fromAboutAudio(value.getAboutAudio());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __detailsConverter.fromDetails(value.getDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __poisConverter.fromPois(value.getPois());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        // audiosDownloaded and sitePurchased are primitive booleans, so they are always bound as 0
        // or 1 and never NULL.
        final int _tmp_4 = value.getAudiosDownloaded() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5 = value.getSitePurchased() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPurchaseToken());
        }
      }
    };
    this.__updateAdapterOfSiteDbObject = new EntityDeletionOrUpdateAdapter<SiteDbObject>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched with the same value, so a row keeps its key. A site whose
        // id is not in the table changes nothing, and no row is inserted.
        return "UPDATE OR REPLACE `siteDbTable` SET `id` = ?,`cityName` = ?,`cityId` = ?,`siteName` = ?,`siteLatitude` = ?,`siteLongitude` = ?,`thumbnailImage` = ?,`shortDescription` = ?,`comingSoon` = ?,`aboutAudio` = ?,`details` = ?,`pois` = ?,`audiosDownloaded` = ?,`sitePurchased` = ?,`purchaseToken` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteDbObject value) {
        // Slots 1 to 15 are bound exactly as in the insertion adapter.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCityName());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityId());
        }
        if (value.getSiteName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSiteName());
        }
        if (value.getSiteLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getSiteLatitude());
        }
        if (value.getSiteLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSiteLongitude());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShortDescription());
        }
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final String _tmp_1 = __aboutAudioConverter.fromAboutAudio(value.getAboutAudio());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __detailsConverter.fromDetails(value.getDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __poisConverter.fromPois(value.getPois());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final int _tmp_4 = value.getAudiosDownloaded() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5 = value.getSitePurchased() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPurchaseToken());
        }
        // Slot 16 is the WHERE id. It takes the same value as slot 1.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateIsDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the flag and placeholder 2 the id. updateIsDownloaded binds them in
        // that order.
        final String _query = "UPDATE siteDbTable SET audiosDownloaded=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePurchased = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the flag and placeholder 2 the id.
        final String _query = "UPDATE siteDbTable SET sitePurchased=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new token and placeholder 2 the id.
        final String _query = "UPDATE siteDbTable SET purchaseToken=? WHERE id = ?";
        return _query;
      }
    };
  }

  // The Object return is the Kotlin suspend convention: CoroutinesRoom.execute either returns Unit
  // or suspends and resumes the continuation later. Passing true runs the callable on Room's
  // transaction executor.
  @Override
  public Object insertSite(final SiteDbObject site, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSiteDbObject.insert(site);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSite(final SiteDbObject site, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle updates the row by primary key and ignores the returned row count, so an
          // unknown id completes without error.
          __updateAdapterOfSiteDbObject.handle(site);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateIsDownloaded(final String id, final boolean isDownloaded,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the finally block, so
        // it goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDownloaded.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, the same encoding getSites reads back with != 0.
        final int _tmp = isDownloaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null id binds NULL. In SQL, id = NULL is never true, so no row is updated.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateIsDownloaded.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updatePurchased(final String id, final boolean isPurchased,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePurchased.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0.
        final int _tmp = isPurchased ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null id matches no row, as in updateIsDownloaded.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdatePurchased.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateToken(final String id, final String token,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
        int _argIndex = 1;
        // A null token binds NULL. If a row matches, this breaks the NOT NULL purchaseToken
        // column, the statement aborts and the transaction rolls back.
        if (token == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, token);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateToken.release(_stmt);
        }
      }
    }, continuation);
  }

  // Blocking and not a suspend call, so the caller chooses the thread.
  @Override
  public List<SiteDbObject> getSites() {
    final String _sql = "SELECT * FROM siteDbTable";
    // Takes a pooled query with zero arguments. It goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if a suspending transaction is active but this thread has no SQLite transaction open,
    // because this blocking read would run outside that transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, so the order of SELECT * does not matter. A
      // missing column throws at once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfSiteLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLatitude");
      final int _cursorIndexOfSiteLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLongitude");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfAboutAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutAudio");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfPois = CursorUtil.getColumnIndexOrThrow(_cursor, "pois");
      final int _cursorIndexOfAudiosDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "audiosDownloaded");
      final int _cursorIndexOfSitePurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "sitePurchased");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      // An empty table gives an empty list, never null.
      final List<SiteDbObject> _result = new ArrayList<SiteDbObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SiteDbObject _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpCityId;
        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final Double _tmpSiteLatitude;
        // getDouble has no way to return NULL, so the isNull check keeps a missing latitude as
        // null instead of a number.
        if (_cursor.isNull(_cursorIndexOfSiteLatitude)) {
          _tmpSiteLatitude = null;
        } else {
          _tmpSiteLatitude = _cursor.getDouble(_cursorIndexOfSiteLatitude);
        }
        final Double _tmpSiteLongitude;
        if (_cursor.isNull(_cursorIndexOfSiteLongitude)) {
          _tmpSiteLongitude = null;
        } else {
          _tmpSiteLongitude = _cursor.getDouble(_cursorIndexOfSiteLongitude);
        }
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        // A stored 1 or 2 reads as true, 0 as false and NULL as null.
        _tmpComingSoon = _tmp == null ? null : _tmp != 0;
        final AboutAudio _tmpAboutAudio;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAboutAudio);
        // The stored text goes back through the converter. What happens with null or malformed
        // text is up to the converter.
        _tmpAboutAudio = __aboutAudioConverter.toAboutAudio(_tmp_1);
        final Details _tmpDetails;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDetails);
        _tmpDetails = __detailsConverter.toDetails(_tmp_2);
        final List<Pois> _tmpPois;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPois);
        _tmpPois = __poisConverter.toPois(_tmp_3);
        final boolean _tmpAudiosDownloaded;
        final int _tmp_4;
        // The column is NOT NULL, so getInt always has a value. Any nonzero value reads as true.
        _tmp_4 = _cursor.getInt(_cursorIndexOfAudiosDownloaded);
        _tmpAudiosDownloaded = _tmp_4 != 0;
        final boolean _tmpSitePurchased;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSitePurchased);
        _tmpSitePurchased = _tmp_5 != 0;
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        // The arguments follow the SiteDbObject constructor's parameter order, which matches the
        // table's column order.
        _item = new SiteDbObject(_tmpId,_tmpCityName,_tmpCityId,_tmpSiteName,_tmpSiteLatitude,_tmpSiteLongitude,_tmpThumbnailImage,_tmpShortDescription,_tmpComingSoon,_tmpAboutAudio,_tmpDetails,_tmpPois,_tmpAudiosDownloaded,_tmpSitePurchased,_tmpPurchaseToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getSites. Because id is the primary key, the list holds zero or one row, and a
  // null id gives an empty list.
  @Override
  public List<SiteDbObject> getSite(final String id) {
    final String _sql = "SELECT * FROM siteDbTable WHERE id = ?";
    // One argument slot is reserved for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfSiteLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLatitude");
      final int _cursorIndexOfSiteLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "siteLongitude");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfAboutAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutAudio");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfPois = CursorUtil.getColumnIndexOrThrow(_cursor, "pois");
      final int _cursorIndexOfAudiosDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "audiosDownloaded");
      final int _cursorIndexOfSitePurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "sitePurchased");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final List<SiteDbObject> _result = new ArrayList<SiteDbObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SiteDbObject _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpCityId;
        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final Double _tmpSiteLatitude;
        if (_cursor.isNull(_cursorIndexOfSiteLatitude)) {
          _tmpSiteLatitude = null;
        } else {
          _tmpSiteLatitude = _cursor.getDouble(_cursorIndexOfSiteLatitude);
        }
        final Double _tmpSiteLongitude;
        if (_cursor.isNull(_cursorIndexOfSiteLongitude)) {
          _tmpSiteLongitude = null;
        } else {
          _tmpSiteLongitude = _cursor.getDouble(_cursorIndexOfSiteLongitude);
        }
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        _tmpComingSoon = _tmp == null ? null : _tmp != 0;
        final AboutAudio _tmpAboutAudio;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAboutAudio);
        _tmpAboutAudio = __aboutAudioConverter.toAboutAudio(_tmp_1);
        final Details _tmpDetails;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDetails);
        _tmpDetails = __detailsConverter.toDetails(_tmp_2);
        final List<Pois> _tmpPois;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPois);
        _tmpPois = __poisConverter.toPois(_tmp_3);
        final boolean _tmpAudiosDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAudiosDownloaded);
        _tmpAudiosDownloaded = _tmp_4 != 0;
        final boolean _tmpSitePurchased;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSitePurchased);
        _tmpSitePurchased = _tmp_5 != 0;
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item = new SiteDbObject(_tmpId,_tmpCityName,_tmpCityId,_tmpSiteName,_tmpSiteLatitude,_tmpSiteLongitude,_tmpThumbnailImage,_tmpShortDescription,_tmpComingSoon,_tmpAboutAudio,_tmpDetails,_tmpPois,_tmpAudiosDownloaded,_tmpSitePurchased,_tmpPurchaseToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every converter this DAO uses is created as a field, so the builder does not have to supply
  // any.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
