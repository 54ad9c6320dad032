/*
 * Keeps the logged-in user in table user of database umkm_login, with one TEXT column for each
 * entry of KEYS plus an integer id. addUser deletes and then inserts, so the table holds only the
 * latest user. getUserDetails reads the first row back into a map keyed by KEYS, and deleteUsers
 * empties the table.
 */
package com.lantavik.umkm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stores the logged-in user in one SQLite row, keyed as getUserDetails returns it.
 */
public class SQLiteHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "umkm_login";
    private static final String TABLE_USER = "user";
    /**
     * These are both the column names and the map keys; a new key reaches an existing database
     * only through onUpgrade, when the version passed to super changes.
     */
    private static final String[] KEYS = {"name", "name_umkm", "email", "hp", "id_umkm", "alamat", "kelurahan", "kecamatan"};

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, name_umkm TEXT, ...
        // kecamatan TEXT)": join places " TEXT, " between keys, and the final " TEXT" types the
        // last key.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, " + TextUtils.join(" TEXT, ", KEYS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so the stored user is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Replaces the stored user with the values of user under KEYS.
     */
    public void addUser(HashMap<String, String> user) {
        ContentValues row = new ContentValues();
        for (String key : KEYS) {
            // A key missing from user is stored as null; keys outside KEYS are ignored.
            row.put(key, user.get(key));
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps the table at one row.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, row);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Columns are requested in KEYS order, so cursor column i holds KEYS[i].
        Cursor cursor = getReadableDatabase().query(TABLE_USER, KEYS, null, null, null, null, null);
        // With no row, the map comes back empty, and get on it returns null.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < KEYS.length; i++) {
                user.put(KEYS[i], cursor.getString(i));
            }
        }
        cursor.close();
        return user;
    }

    public void deleteUsers() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
