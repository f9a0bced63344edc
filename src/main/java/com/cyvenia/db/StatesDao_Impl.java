/*
 * Stores and reads state records in one SQLite table through Room, mapping each StateDbObject
 * field to a column in both directions. Two statement adapters, built once in the constructor,
 * turn an object into bound statement arguments for the insert and the update. The insert and
 * update methods run those adapters inside a transaction through coroutines. The two queries are
 * blocking and rebuild objects from a cursor row by row. One shared converter turns the cities
 * list into a single text column and back, so every write and read of that column goes through the
 * same instance.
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

import com.cyvenia.model.dataObjectModels.StateCitySlider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StatesDao_Impl implements StatesDao {
  /**
   * Database every statement and query runs against; it is supplied by the caller and only held
   * here, never opened or closed by this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes one object per call. Its bind method must fill placeholders in exactly the column order
   * listed in its SQL.
   */
  private final EntityInsertionAdapter<StateDbObject> __insertionAdapterOfStateDbObject;

  /**
   * Updates the row whose id matches the object. Its bind fills eleven SET values and then the
   * WHERE key, twelve in all.
   */
  private final EntityDeletionOrUpdateAdapter<StateDbObject> __updateAdapterOfStateDbObject;

  /**
   * Single converter instance shared by both adapters and both queries, so the text written to the
   * cities column is always read back by the same code.
   */
  private final StateCitySliderConverter __stateCitySliderConverter = new StateCitySliderConverter();

  public StatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStateDbObject = new EntityInsertionAdapter<StateDbObject>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a uniqueness or key constraint
        // instead of raising an error. Inserting an object whose key already exists leaves the
        // stored row unchanged and throws nothing.
        return "INSERT OR IGNORE INTO `StateDbObject` (`stateName`,`id`,`thumbnailImage`,`comingSoon`,`subtitle`,`stateImage`,`ShortDescription`,`countryName`,`fullDescription`,`cities`,`countryId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StateDbObject value) {
        // Placeholder numbers are 1-based and follow the column list in the SQL above: 1 is
        // stateName and 11 is countryId. Reordering either side silently puts values into the
        // wrong columns.
        if (value.getStateName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStateName());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnailImage());
        }
        // comingSoon is kept as an integer column: true becomes 1 and false becomes 0. A null
        // Boolean stays NULL, so three states survive the round trip.
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubtitle());
        }
        if (value.getStateImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStateImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShortDescription());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryName());
        }
        if (value.getFullDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullDescription());
        }
        // The cities list is stored as one text value produced by the converter. Whatever null
        // handling the converter has decides whether this column ends up NULL.
        final String _tmp_1 = __stateCitySliderConverter.fromStateCitySlider(value.getCities());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // countryId is an Integer widened to a long for binding. A null id is stored as NULL, not
        // 0.
        if (value.getCountryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCountryId());
        }
      }
    };
    this.__updateAdapterOfStateDbObject = new EntityDeletionOrUpdateAdapter<StateDbObject>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a uniqueness constraint on another
        // row, SQLite deletes that other row and then applies the update.
        return "UPDATE OR REPLACE `StateDbObject` SET `stateName` = ?,`id` = ?,`thumbnailImage` = ?,`comingSoon` = ?,`subtitle` = ?,`stateImage` = ?,`ShortDescription` = ?,`countryName` = ?,`fullDescription` = ?,`cities` = ?,`countryId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StateDbObject value) {
        if (value.getStateName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStateName());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getThumbnailImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnailImage());
        }
        final Integer _tmp;
        if (value.getComingSoon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getComingSoon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubtitle());
        }
        if (value.getStateImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStateImage());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShortDescription());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryName());
        }
        if (value.getFullDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullDescription());
        }
        final String _tmp_1 = __stateCitySliderConverter.fromStateCitySlider(value.getCities());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCountryId());
        }
        // The twelfth placeholder is the WHERE key and uses the object's own id, so only the row
        // with that id changes. With a null id the clause is id = NULL, which matches no row in
        // SQL, and the update does nothing.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertState(final StateDbObject state, Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable in its transaction context. The method returns
    // Object because it follows the Kotlin suspend calling form with the passed continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the transaction back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStateDbObject.insert(state);
          // Marking success before endTransaction is what commits. Without this call every insert
          // would be rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateState(final StateDbObject state, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but it is discarded, so a caller cannot
          // tell an update that matched nothing from one that succeeded.
          __updateAdapterOfStateDbObject.handle(state);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<StateDbObject> getStates() {
    final String _sql = "SELECT * from StateDbObject";
    // The pooled query is acquired with zero arguments, matching the SQL that has no placeholders.
    // It must be released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a blocking read, so Room checks it is not running inside a suspending transaction
    // and throws if it is.
    __db.assertNotSuspendingTransaction();
    // The false flag asks for no cursor copy, and the null leaves the query without a cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. If a named column is missing, this
      // throws before any row is read, and the finally block still closes the cursor.
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfStateImage = CursorUtil.getColumnIndexOrThrow(_cursor, "stateImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortDescription");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescription");
      final int _cursorIndexOfCities = CursorUtil.getColumnIndexOrThrow(_cursor, "cities");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<StateDbObject> _result = new ArrayList<StateDbObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StateDbObject _item;
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        // A column read as an integer would not show NULL, so it is checked first. Any non-zero
        // value maps to true; for example, a stored 2 reads back as true.
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        _tmpComingSoon = _tmp == null ? null : _tmp != 0;
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpStateImage;
        _tmpStateImage = _cursor.getString(_cursorIndexOfStateImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpFullDescription;
        _tmpFullDescription = _cursor.getString(_cursorIndexOfFullDescription);
        final ArrayList<StateCitySlider> _tmpCities;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCities);
        // The raw text, possibly null, is handed to the converter, which builds the cities list
        // the object receives.
        _tmpCities = __stateCitySliderConverter.toStateCitySlider(_tmp_1);
        final Integer _tmpCountryId;
        // The null check keeps a NULL countryId as null instead of the 0 that getInt would give.
        if (_cursor.isNull(_cursorIndexOfCountryId)) {
          _tmpCountryId = null;
        } else {
          _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        }
        _item = new StateDbObject(_tmpStateName,_tmpId,_tmpThumbnailImage,_tmpComingSoon,_tmpSubtitle,_tmpStateImage,_tmpShortDescription,_tmpCountryName,_tmpFullDescription,_tmpCities,_tmpCountryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StateDbObject> getState(final String stateId) {
    // The lookup goes by id but returns a list: it holds every matching row, so it is empty when
    // nothing matches.
    final String _sql = "SELECT * from StateDbObject where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stateId is bound as NULL, which makes the condition id = NULL. That never matches in
    // SQL, so the method returns an empty list rather than rows with a null id.
    if (stateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfThumbnailImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImage");
      final int _cursorIndexOfComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "comingSoon");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfStateImage = CursorUtil.getColumnIndexOrThrow(_cursor, "stateImage");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ShortDescription");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescription");
      final int _cursorIndexOfCities = CursorUtil.getColumnIndexOrThrow(_cursor, "cities");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final List<StateDbObject> _result = new ArrayList<StateDbObject>(_cursor.getCount());
      // Rows are rebuilt the same way as in getStates, field by field, with the same null handling
      // for comingSoon, cities and countryId.
      while(_cursor.moveToNext()) {
        final StateDbObject _item;
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpThumbnailImage;
        _tmpThumbnailImage = _cursor.getString(_cursorIndexOfThumbnailImage);
        final Boolean _tmpComingSoon;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfComingSoon)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfComingSoon);
        }
        _tmpComingSoon = _tmp == null ? null : _tmp != 0;
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpStateImage;
        _tmpStateImage = _cursor.getString(_cursorIndexOfStateImage);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpFullDescription;
        _tmpFullDescription = _cursor.getString(_cursorIndexOfFullDescription);
        final ArrayList<StateCitySlider> _tmpCities;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCities);
        _tmpCities = __stateCitySliderConverter.toStateCitySlider(_tmp_1);
        final Integer _tmpCountryId;
        if (_cursor.isNull(_cursorIndexOfCountryId)) {
          _tmpCountryId = null;
        } else {
          _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        }
        _item = new StateDbObject(_tmpStateName,_tmpId,_tmpThumbnailImage,_tmpComingSoon,_tmpSubtitle,_tmpStateImage,_tmpShortDescription,_tmpCountryName,_tmpFullDescription,_tmpCities,_tmpCountryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
