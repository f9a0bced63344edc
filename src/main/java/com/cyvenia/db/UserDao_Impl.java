/*
 * Saves, clears and reads signed-in User rows in the `users` table through Room. The constructor
 * builds an INSERT OR REPLACE adapter and a shared DELETE statement, both tied to one
 * RoomDatabase. insert and deleteAll run them as suspending calls, each inside its own
 * transaction. getUsers returns LiveData that reruns `SELECT * FROM users` whenever the table
 * changes, while getUsersList runs the same query once and blocks. Both reads map each row to a
 * User by column name and turn the integer flag columns back into nullable Booleans.
 */
package com.cyvenia.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvenia.model.dataObjectModels.User;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written by hand in the form Room 2.4.2 generates for UserDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database that every statement, transaction and invalidation observer in this DAO runs
  // against.
  private final RoomDatabase __db;

  // Holds the compiled insert statement for one User and binds its twelve fields in column order.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // One reusable DELETE statement; each acquire must be paired with a release so later calls can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a User whose `id` primary key already exists overwrites that
        // row instead of failing. The column list fixes bind indexes 1 to 12 below, so adding a
        // field means changing both places.
        return "INSERT OR REPLACE INTO `users` (`token`,`id`,`email`,`mobileNo`,`fullName`,`yearOfBirth`,`gender`,`profileImage`,`signupVia`,`isProfileComplete`,`emailVerified`,`mobileVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null field is bound with bindNull, so the column holds SQL NULL; getString in the
        // readers returns it as null again.
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getMobileNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobileNo());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullName());
        }
        if (value.getYearOfBirth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getYearOfBirth());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProfileImage());
        }
        if (value.getSignupVia() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignupVia());
        }
        // A nullable Boolean is stored as an integer that keeps three states: true becomes 1,
        // false becomes 0 and null becomes NULL. For example, isProfileComplete = false binds 0 to
        // column 10.
        final Integer _tmp;
        if (value.isProfileComplete() == null) {
          _tmp = null;
        } else {
          _tmp = value.isProfileComplete() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        if (value.getEmailVerified() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getEmailVerified() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getMobileVerified() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getMobileVerified() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
      }
    };
    // Takes no arguments, so the same compiled statement can be shared across every deleteAll
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final User user, Continuation<? super Unit> continuation) {
    // The `true` flag tells CoroutinesRoom that the callable runs a transaction, so it is
    // dispatched on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          // Marking success before endTransaction commits the row; if insert throws, this step is
          // skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<User>> getUsers() {
    final String _sql = "SELECT * FROM users";
    // This query object is acquired once and reused by every rerun of the LiveData. It is released
    // only in the callable's finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker reruns the callable each time the `users` table changes while the
    // LiveData is observed. The `false` flag runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // Each rerun opens a fresh cursor and closes it in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the column order from `SELECT
          // *` does not matter. A missing column throws.
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfSignupVia = CursorUtil.getColumnIndexOrThrow(_cursor, "signupVia");
          final int _cursorIndexOfIsProfileComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileComplete");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerified");
          final int _cursorIndexOfMobileVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileVerified");
          // The list is presized to the row count. An empty table gives an empty list, never null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpMobileNo;
            _tmpMobileNo = _cursor.getString(_cursorIndexOfMobileNo);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpYearOfBirth;
            _tmpYearOfBirth = _cursor.getString(_cursorIndexOfYearOfBirth);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpProfileImage;
            _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            final String _tmpSignupVia;
            _tmpSignupVia = _cursor.getString(_cursorIndexOfSignupVia);
            final Boolean _tmpIsProfileComplete;
            final Integer _tmp;
            // isNull is checked first because getInt reads NULL as 0, which would turn an unknown
            // flag into false.
            if (_cursor.isNull(_cursorIndexOfIsProfileComplete)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsProfileComplete);
            }
            // Any nonzero value counts as true: 1 becomes true, 0 becomes false and NULL becomes
            // null.
            _tmpIsProfileComplete = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpEmailVerified;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEmailVerified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEmailVerified);
            }
            _tmpEmailVerified = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpMobileVerified;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMobileVerified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfMobileVerified);
            }
            _tmpMobileVerified = _tmp_2 == null ? null : _tmp_2 != 0;
            // The arguments are positional, so their order must match the parameter order of
            // User's constructor.
            _item = new User(_tmpToken,_tmpId,_tmpEmail,_tmpMobileNo,_tmpFullName,_tmpYearOfBirth,_tmpGender,_tmpProfileImage,_tmpSignupVia,_tmpIsProfileComplete,_tmpEmailVerified,_tmpMobileVerified);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Frees the shared query only when the callable itself is garbage-collected, since the
      // LiveData may need it for any later change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<User> getUsersList() {
    final String _sql = "SELECT * FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Stops this blocking read from running inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Same query and mapping as getUsers, but it runs once on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
      final int _cursorIndexOfSignupVia = CursorUtil.getColumnIndexOrThrow(_cursor, "signupVia");
      final int _cursorIndexOfIsProfileComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileComplete");
      final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerified");
      final int _cursorIndexOfMobileVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileVerified");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpMobileNo;
        _tmpMobileNo = _cursor.getString(_cursorIndexOfMobileNo);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        final String _tmpYearOfBirth;
        _tmpYearOfBirth = _cursor.getString(_cursorIndexOfYearOfBirth);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpProfileImage;
        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
        final String _tmpSignupVia;
        _tmpSignupVia = _cursor.getString(_cursorIndexOfSignupVia);
        final Boolean _tmpIsProfileComplete;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsProfileComplete)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsProfileComplete);
        }
        _tmpIsProfileComplete = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpEmailVerified;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEmailVerified)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfEmailVerified);
        }
        _tmpEmailVerified = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpMobileVerified;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMobileVerified)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMobileVerified);
        }
        _tmpMobileVerified = _tmp_2 == null ? null : _tmp_2 != 0;
        _item = new User(_tmpToken,_tmpId,_tmpEmail,_tmpMobileNo,_tmpFullName,_tmpYearOfBirth,_tmpGender,_tmpProfileImage,_tmpSignupVia,_tmpIsProfileComplete,_tmpEmailVerified,_tmpMobileVerified);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are both freed here because this query is used only once,
      // unlike in getUsers.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column is a String or a Boolean that is converted
  // inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
