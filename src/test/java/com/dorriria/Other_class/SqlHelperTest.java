/*
 * Exercises SqlHelper on Robolectric's application context across three stores: the states table,
 * the groups table and the offline file table. Each test builds a new helper in setUp and closes
 * it in tearDown. The tests assume every table starts empty, so two inserts must give exactly two
 * rows.
 */
package com.dorriria.Other_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dorriria.fragment.groups.modelGroup;
import com.dorriria.model.Model_List_Values;
import com.dorriria.offline.ModelOffline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The local database as the jobs use it: the states cache, the associations cache and the offline library. */
@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {

    private SqlHelper sqlHelper;

    @Before
    public void setUp() {
        sqlHelper = new SqlHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes the database after each test so the next test opens its own helper.
        sqlHelper.close();
    }

    @Test
    public void statesAreCachedAndLookedUpById() {
        assertFalse(sqlHelper.isStateInTable("25"));
        sqlHelper.State_Entry(new Model_List_Values("25", "Lagos", "", ""));
        sqlHelper.State_Entry(new Model_List_Values("26", "Kano", "", ""));

        // Rows come back in insertion order, so Lagos with id 25 comes first and Kano second.
        ArrayList<Model_List_Values> states = sqlHelper.getState();
        assertEquals(2, states.size());
        assertEquals("25", states.get(0).getID());
        assertEquals("Kano", states.get(1).getName());
        assertTrue(sqlHelper.isStateInTable("26"));
        assertEquals("Lagos", sqlHelper.getStateName("25"));
        // Both an unknown id and a null id give an empty string instead of failing.
        assertEquals("", sqlHelper.getStateName("99"));
        assertEquals("", sqlHelper.getStateName(null));
    }

    @Test
    public void groupsAreStoredForBothPickersAndDeletedTogether() {
        // One insert feeds both readers: getGroup returns the full group with its code, and
        // getGroup1 returns id and name pairs for pickers.
        sqlHelper.GroupEntry(new modelGroup("7", "Farmers Union", "FU"));
        sqlHelper.GroupEntry(new modelGroup("8", "Traders Club", "TC"));

        ArrayList<modelGroup> groups = sqlHelper.getGroup();
        assertEquals(2, groups.size());
        assertEquals("FU", groups.get(0).getAcgCode());
        ArrayList<Model_List_Values> pickerRows = sqlHelper.getGroup1();
        assertEquals("8", pickerRows.get(1).getID());
        assertEquals("Traders Club", pickerRows.get(1).getName());

        // deleteGroup clears all stored groups at once.
        sqlHelper.deleteGroup();
        assertEquals(0, sqlHelper.getGroup().size());
    }

    @Test
    public void offlineFilesAreListedByTypeNewestFirst() {
        sqlHelper.OfflineEntry(new ModelOffline(null, "a.mp3", "audio", "/sdcard/download/a.mp3", "2026-01-01 10:00:00"));
        sqlHelper.OfflineEntry(new ModelOffline(null, "b.pdf", "pdf", "/sdcard/download/b.pdf", "2026-01-02 10:00:00"));
        sqlHelper.OfflineEntry(new ModelOffline(null, "c.mp3", "audio", "/sdcard/download/c.mp3", "2026-01-03 10:00:00"));

        // Only the rows of type audio are returned, two of the three, with the most recent
        // timestamp first. That puts c.mp3 before a.mp3.
        Cursor c = sqlHelper.GetOfflineData("audio");
        try {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("c.mp3", c.getString(c.getColumnIndex("fileName")));
            c.moveToNext();
            assertEquals("/sdcard/download/a.mp3", c.getString(c.getColumnIndex("fileUri")));
        } finally {
            c.close();
        }
        // A type with no rows gives an empty cursor, not null.
        Cursor none = sqlHelper.GetOfflineData("photo");
        assertEquals(0, none.getCount());
        none.close();
    }
}
