/*
 * Wraps a one-table SQLite database of user rows with six text columns. Callers open it with
 * openToRead or openToWrite, then query or change it, then close it. Every method except the
 * constructor and the two open calls needs an open database first. The table has no key or
 * constraint, so inserting the same id twice gives two rows; callers keep one user by deleting all
 * rows before inserting.
 */
package com.dallatra.indradhanu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local user table: it holds the subscriber who logged in, so later starts skip the login.
 */
public class SQLiteAdapter {
    public static final String MYDATABASE_NAME = "INDRADHANU";
    public static final String MYDATABASE_TABLE = "USER";
    /**
     * Raising this version calls onUpgrade, which leaves the existing table as it is.
     */
    public static final int MYDATABASE_VERSION = 1;
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE_NO = "mobile_no";
    public static final String KEY_CITY = "city";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY_ID = "city_id";

    /**
     * Column order here is the index order that retrieveAllUser reads with getString(0) to
     * getString(5).
     */
    private static final String SCRIPT_CREATE_DATABASE = "create table " + MYDATABASE_TABLE + " (" + KEY_ID + " text, "
            + KEY_NAME + " text, " + KEY_MOBILE_NO + " text, " + KEY_CITY + " text, " + KEY_ADDRESS + " text, " + KEY_CITY_ID + " text);";

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    public SQLiteAdapter(Context c) {
        context = c;
    }

    public SQLiteAdapter openToRead() {
        // Each open makes a new helper that close then releases, so each open is meant to be
        // paired with one close.
        sqLiteHelper = new SQLiteHelper(context);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteAdapter openToWrite() {
        sqLiteHelper = new SQLiteHelper(context);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        sqLiteHelper.close();
    }

    public long insertUser(String id, String name, String mobile_No, String city, String address, String city_Id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_ID, id);
        contentValues.put(KEY_NAME, name);
        contentValues.put(KEY_MOBILE_NO, mobile_No);
        contentValues.put(KEY_CITY, city);
        contentValues.put(KEY_ADDRESS, address);
        contentValues.put(KEY_CITY_ID, city_Id);
        // Returns the new row's rowid, or -1 if the insert fails.
        return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
    }

    public int deleteUser() {
        // A null where clause deletes every row; returns how many were removed.
        return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
    }

    public int Get_Total_User() {
        // Counts all rows in the user table.
        return (int) DatabaseUtils.queryNumEntries(sqLiteDatabase, MYDATABASE_TABLE);
    }

    public ArrayList<User> retrieveAllUser() {
        ArrayList<User> userList = new ArrayList<User>();
        // Ordered by rowid, which follows insert order, so callers that keep the last element get
        // the most recently inserted user.
        Cursor cursor = sqLiteDatabase.query(MYDATABASE_TABLE, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            userList.add(new User(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return userList;
    }

    private static class SQLiteHelper extends SQLiteOpenHelper {

        SQLiteHelper(Context context) {
            super(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL(SCRIPT_CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
