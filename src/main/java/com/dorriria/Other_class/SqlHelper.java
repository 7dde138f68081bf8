/*
 * Keeps a local SQLite database named "UserMYJPOS" with three tables: OFFLINE file records, STATE
 * id/title pairs and GROUPS entries. Each insert method copies model getters into ContentValues
 * and returns the new row id, which SQLiteDatabase.insert sets to -1 on failure. The read methods
 * run raw queries, walk the cursor and build model lists. GetOfflineData instead returns the open
 * cursor. Schema changes drop and rebuild every table, so raising VERSION discards all stored
 * rows.
 */
package com.dorriria.Other_class;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorriria.fragment.groups.modelGroup;
import com.dorriria.model.Model_List_Values;
import com.dorriria.offline.ModelOffline;

import java.util.ArrayList;

public class SqlHelper extends SQLiteOpenHelper {
    /**
     * Raising this on an installed app triggers onUpgrade, which wipes all three tables.
     */
    public static final int VERSION = 5;

    public SqlHelper(Context context) {
        super(context, "UserMYJPOS", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table has an auto-increment ID, and all other columns are text, so lookups such as
        // state_id compare as strings.
        String Offline = "ID integer primary key AUTOINCREMENT NOT NULL,fileName text,fileType text,fileUri text,dateTime text";
        db.execSQL("create table OFFLINE(" + Offline + ")");
        String State = "ID integer primary key AUTOINCREMENT NOT NULL,state_id text,state_title text";
        db.execSQL("create table STATE(" + State + ")");
        String Group = "ID integer primary key AUTOINCREMENT NOT NULL,AcgId text,Title text,AcgCode text";
        db.execSQL("create table GROUPS(" + Group + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No rows survive an upgrade, whatever oldVersion is: each table is dropped and then
        // rebuilt by onCreate.
        db.execSQL("drop table if exists OFFLINE");
        db.execSQL("drop table if exists STATE");
        db.execSQL("drop table if exists GROUPS");
        onCreate(db);
    }

    /**
     * Does no duplicate check, so the same state_id can be stored more than once. isStateInTable
     * can test for it first.
     */
    public long State_Entry(Model_List_Values m) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("state_id", m.getID());
        cv.put("state_title", m.getName());
        long id = db.insert("STATE", null, cv);
        return id;
    }

    public long GroupEntry(modelGroup m) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("AcgId", m.getAcgId());
        cv.put("Title", m.getTitle());
        cv.put("AcgCode", m.getAcgCode());
        long id = db.insert("GROUPS", null, cv);
        db.close();
        return id;
    }

    /**
     * Returns every stored group in the order SQLite yields them, since there is no ORDER BY. An
     * empty table gives an empty list.
     */
    public ArrayList<modelGroup> getGroup() {
        ArrayList<modelGroup> mylist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "select * from GROUPS";
        Cursor c = db.rawQuery(Query, null);
        while (c.moveToNext()) {
            String AcgId = c.getString(c.getColumnIndex("AcgId"));
            String Title = c.getString(c.getColumnIndex("Title"));
            String AcgCode = c.getString(c.getColumnIndex("AcgCode"));
            modelGroup m = new modelGroup(AcgId, Title, AcgCode);
            mylist.add(m);
        }
        c.close();
        return mylist;
    }

    /**
     * Reads the same rows as getGroup but keeps only AcgId and Title, wrapped in the generic list
     * model with its last two fields set to empty strings.
     */
    public ArrayList<Model_List_Values> getGroup1() {
        ArrayList<Model_List_Values> mylist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "select * from GROUPS";
        Cursor c = db.rawQuery(Query, null);
        while (c.moveToNext()) {
            String AcgId = c.getString(c.getColumnIndex("AcgId"));
            String Title = c.getString(c.getColumnIndex("Title"));
            Model_List_Values m = new Model_List_Values(AcgId, Title, "", "");
            mylist.add(m);
        }
        c.close();
        return mylist;
    }

    public void deleteGroup() {
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "DELETE  from GROUPS";
        Cursor c = db.rawQuery(Query, null);
        // Stepping the cursor makes the statement run
        while (c.moveToNext()) {

        }
        c.close();
    }

    /**
     * Returns each stored state as an id/title list item, with the unused fields empty. The list
     * is empty if STATE has no rows.
     */
    public ArrayList<Model_List_Values> getState() {
        ArrayList<Model_List_Values> mylist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "select * from STATE";
        Cursor c = db.rawQuery(Query, null);
        while (c.moveToNext()) {
            String state_id = c.getString(c.getColumnIndex("state_id"));
            String state_title = c.getString(c.getColumnIndex("state_title"));
            Model_List_Values m = new Model_List_Values(state_id, state_title, "", "");
            mylist.add(m);
        }
        c.close();
        return mylist;
    }

    /**
     * If several rows share the id, the loop overwrites the title each time, so the last one
     * returned wins. If none match, the result is the empty string.
     */
    public String getStateName(String id) {
        ArrayList<Model_List_Values> mylist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "select * from STATE where state_id=?";
        Cursor c = db.rawQuery(Query, new String[]{String.valueOf(id)});
        String state_title = "";
        while (c.moveToNext()) {
            state_title = c.getString(c.getColumnIndex("state_title"));
        }
        c.close();
        return state_title;
    }

    /**
     * Only the row count matters, so any match, duplicates included, yields true and zero matches
     * yields false.
     */
    public boolean isStateInTable(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "select * from STATE where state_id=?";
        Cursor info = db.rawQuery(Query, new String[]{String.valueOf(id)});
        int count = info.getCount();
        info.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public long OfflineEntry(ModelOffline m) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fileName", m.getFileName());
        cv.put("fileType", m.getFileType());
        cv.put("fileUri", m.getFileUri());
        cv.put("dateTime", m.getDateTime());
        long id = db.insert("OFFLINE", null, cv);
        return id;
    }

    /**
     * Returns rows of the given type newest first, by descending ID. The cursor is left open, and
     * the caller must close it.
     */
    public Cursor GetOfflineData(String filetype) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from OFFLINE where fileType=? ORDER BY ID DESC", new String[]{String.valueOf(filetype)});
    }


}
