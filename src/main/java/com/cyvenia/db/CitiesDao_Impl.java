/*
 * Stores and loads CityDbObject rows in the CityDbObject table through Room. The two writes,
 * insertCity and updateCity, are suspend functions that run on Room's coroutine executor inside a
 * transaction and use statement adapters built once in the constructor, each binding all fourteen
 * columns. The two reads, getCities and getCity, block the calling thread, run a SELECT and
 * rebuild each object column by column. One shared SitesConverter turns the sites list into stored
 * text and back, and comingSoon is kept as a nullable 0/1 integer. The column order in each SQL
 * string, the adapters' bind positions and the entity constructor's argument order must stay in
 * step.
 */
package com.cyvenia.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvenia.model.dataObjectModels.Sites;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CitiesDao_Impl implements CitiesDao {
  // Every adapter and query runs against this database, and both writes also use it to begin and
  // end their transactions.
  private final RoomDatabase __db;

  // Compiled INSERT for a single entity, created once in the constructor and used only by
  // insertCity.
  private final EntityInsertionAdapter<CityDbObject> __insertionAdapterOfCityDbObject;

  // A single instance serves both write adapters and both reads, so the text written to the sites
  // column and the parsing of it on read always come from the same converter.
  private final SitesConverter __sitesConverter = new SitesConverter();

  // Compiled UPDATE keyed on id, used only by updateCity.
  private final EntityDeletionOrUpdateAdapter<CityDbObject> __updateAdapterOfCityDbObject;

  public CitiesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a row that would break a uniqueness or other constraint is skipped
    // without an exception, so the caller gets no signal that nothing was written.
    this.__insertionAdapterOfCityDbObject = new EntityInsertionAdapter<CityDbObject>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CityDbObject` (`version`,`id`,`cityName`,`thumbnailImage`,`cardImage`,`imgDescription`,`fullDescription`,`comingSoon`,`stateId`,`__v`,`stateName`,`cityImage`,`ShortDescription`,`sites`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityDbObject value) {
        // Positions 1 to 14 follow the column list in createQuery exactly, and each null getter
        // binds SQL NULL rather than text, so an absent field is stored as NULL, not as an empty
        // string.
        if (value.getVersion() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVersion());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityName());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailImage());
        }
        if (value.getCardImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardImage());
        }
        if (value.getImgDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImgDescription());
        }
        if (value.getFullDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFullDescription());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays
        // NULL, so all three states survive a round trip.
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getStateId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStateId());
        }
        if (value.get__v() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.get__v());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStateName());
        }
        if (value.getCityImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCityImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShortDescription());
        }
        // When fromSites returns null the column is written as NULL, and the reads later pass that
        // null back into toSites.
        final String _tmp_1 = __sitesConverter.fromSites(value.getSites());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
      }
    };
    // With UPDATE OR REPLACE, if the new values clash with a constraint on another row, SQLite
    // deletes that other row so this update still goes through.
    this.__updateAdapterOfCityDbObject = new EntityDeletionOrUpdateAdapter<CityDbObject>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `CityDbObject` SET `version` = ?,`id` = ?,`cityName` = ?,`thumbnailImage` = ?,`cardImage` = ?,`imgDescription` = ?,`fullDescription` = ?,`comingSoon` = ?,`stateId` = ?,`__v` = ?,`stateName` = ?,`cityImage` = ?,`ShortDescription` = ?,`sites` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityDbObject value) {
        // Binds the same fourteen values, in the same order, as the insert adapter, followed by a
        // fifteenth value for the WHERE clause.
        if (value.getVersion() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVersion());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityName());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailImage());
        }
        if (value.getCardImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardImage());
        }
        if (value.getImgDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImgDescription());
        }
        if (value.getFullDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFullDescription());
        }
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getStateId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStateId());
        }
        if (value.get__v() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.get__v());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStateName());
        }
        if (value.getCityImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCityImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShortDescription());
        }
        final String _tmp_1 = __sitesConverter.fromSites(value.getSites());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        // The row is found by the object's current id, which is also written back unchanged at
        // position 2; a null id binds NULL, and id = NULL matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  // Seen from Java, this Kotlin suspend function returns Object: either Unit or a marker saying
  // the call suspended, with the result delivered later through the continuation.
  @Override
  public Object insertCity(final CityDbObject city, Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable in a transaction context instead of on the calling
    // thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back; the exception then reaches the waiting coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCityDbObject.insert(city);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateCity(final CityDbObject city, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of changed rows, which is dropped here, so an id that
          // matches no row is not reported to the caller.
          __updateAdapterOfCityDbObject.handle(city);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking read of every row. An empty table yields an empty list, not null.
  @Override
  public List<CityDbObject> getCities() {
    final String _sql = "SELECT * from CityDbObject";
    // acquire takes a pooled query object with zero arguments, and release in the finally block
    // returns it to the pool, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking read if it is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false flag means the cursor is read as returned rather than copied first, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name once, before the loop. A column missing from the table
      // throws here, so a schema that no longer matches the entity fails at the first read.
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cardImage");
      final int _cursorIndexOfImgDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "imgDescription");
      final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescription");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfCityImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cityImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortDescription");
      final int _cursorIndexOfSites = CursorUtil.getColumnIndexOrThrow(_cursor, "sites");
      // getCount sizes the list to the number of rows before any row is read.
      final List<CityDbObject> _result = new ArrayList<CityDbObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CityDbObject _item;
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final String _tmpCardImage;
        _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
        final String _tmpImgDescription;
        _tmpImgDescription = _cursor.getString(_cursorIndexOfImgDescription);
        final String _tmpFullDescription;
        _tmpFullDescription = _cursor.getString(_cursorIndexOfFullDescription);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        // Reverses the insert mapping: NULL gives null, 0 gives false, and any other integer, for
        // example 2, gives true.
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        if (_tmp == null) {
          _tmpComingSoon = null;
        } else {
          _tmpComingSoon = _tmp != 0;
        }
        final String _tmpStateId;
        _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
        final String _tmpV;
        _tmpV = _cursor.getString(_cursorIndexOfV);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        final String _tmpCityImage;
        _tmpCityImage = _cursor.getString(_cursorIndexOfCityImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final ArrayList<Sites> _tmpSites;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSites);
        // This reverses fromSites, so both converter methods must agree on the stored text
        // format.
        _tmpSites = __sitesConverter.toSites(_tmp_1);
        // The arguments follow the constructor's parameter order. Most of them are Strings, so
        // swapping two of them would still compile and would quietly put data in the wrong fields.
        _item = new CityDbObject(_tmpVersion,_tmpId,_tmpCityName,_tmpThumbnailImage,_tmpCardImage,_tmpImgDescription,_tmpFullDescription,_tmpComingSoon,_tmpStateId,_tmpV,_tmpStateName,_tmpCityImage,_tmpShortDescription,_tmpSites);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a list rather than a single object. An unknown id gives an empty list, and so does a
  // null id, because it binds NULL and id=NULL matches no row.
  @Override
  public List<CityDbObject> getCity(String id) {
    final String _sql = "SELECT * from CityDbObject where id=?";
    // One placeholder, filled at index 1 below.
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
      // Uses the same by-name index lookup as getCities, so a missing column also throws before
      // any row is read.
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cardImage");
      final int _cursorIndexOfImgDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "imgDescription");
      final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescription");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfCityImage = CursorUtil.getColumnIndexOrThrow(_cursor, "cityImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortDescription");
      final int _cursorIndexOfSites = CursorUtil.getColumnIndexOrThrow(_cursor, "sites");
      final List<CityDbObject> _result = new ArrayList<CityDbObject>(_cursor.getCount());
      // Each matching row becomes one CityDbObject. Duplicate ids, if the table allows them, give
      // one entry per row.
      while(_cursor.moveToNext()) {
        final CityDbObject _item;
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final String _tmpCardImage;
        _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
        final String _tmpImgDescription;
        _tmpImgDescription = _cursor.getString(_cursorIndexOfImgDescription);
        final String _tmpFullDescription;
        _tmpFullDescription = _cursor.getString(_cursorIndexOfFullDescription);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        // NULL becomes null, 0 becomes false, and any other integer becomes true, the same as in
        // getCities.
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        if (_tmp == null) {
          _tmpComingSoon = null;
        } else {
          _tmpComingSoon = _tmp != 0;
        }
        final String _tmpStateId;
        _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
        final String _tmpV;
        _tmpV = _cursor.getString(_cursorIndexOfV);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        final String _tmpCityImage;
        _tmpCityImage = _cursor.getString(_cursorIndexOfCityImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final ArrayList<Sites> _tmpSites;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSites);
        // A NULL sites column reaches toSites as null.
        _tmpSites = __sitesConverter.toSites(_tmp_1);
        _item = new CityDbObject(_tmpVersion,_tmpId,_tmpCityName,_tmpThumbnailImage,_tmpCardImage,_tmpImgDescription,_tmpFullDescription,_tmpComingSoon,_tmpStateId,_tmpV,_tmpStateName,_tmpCityImage,_tmpShortDescription,_tmpSites);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading fails part way
      // through.
      _cursor.close();
      _statement.release();
    }
  }
}
