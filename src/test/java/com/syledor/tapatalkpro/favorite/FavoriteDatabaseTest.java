/*
 * Tests FavoriteDatabase against a version 1 file that SQLite writes directly before each test. It
 * has rows 3 to 5: rows 3 and 5 hold a serialized TapatalkForum, and row 4 holds bytes that are
 * not one. The tests check single and full reads, newest-first order with the bad row left out,
 * removing and clearing, and four threads reading at once.
 */
package com.syledor.tapatalkpro.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.syledor.tapatalkpro.bean.TapatalkForum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {

    private FavoriteDatabase favorites;

    // The file an earlier version left; row 4's blob is not a forum.
    @Before
    public void writeOldDatabase() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("fav.db");
        // openOrCreateDatabase does not create a missing databases directory, so it is made first.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY, forum_name TEXT, description TEXT,"
                + " url TEXT, usericon TEXT, extra BLOB)");
        // Set to 1, the same version number FavoriteDatabase is given below.
        db.setVersion(1);
        TapatalkForum stored = new TapatalkForum();
        // The blob says id 99 and name Stored, but reads return the row's own 3 and "Forum 3".
        stored.setId(99);
        stored.setName("Stored");
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(blob)) {
            out.writeObject(stored);
        }
        // One URL has no scheme, one uses http and one https.
        String[] urls = {"three.example/forum", "http://four.example", "https://five.example"};
        for (int id = 3; id <= 5; id++) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("forum_name", "Forum " + id);
            values.put("url", urls[id - 3]);
            // Row 4 gets plain text bytes in place of a serialized object.
            values.put("extra", id == 4 ? "not a forum".getBytes() : blob.toByteArray());
            db.insert("favorite", null, values);
        }
        db.close();
        favorites = new FavoriteDatabase("fav.db", null, 1);
    }

    @Test
    public void readsOneAndAllNewestFirstWithoutTheBadRow() {
        TapatalkForum three = favorites.getFavorite("3");
        assertEquals(Integer.valueOf(3), three.getId());
        assertEquals("Forum 3", three.getName());
        assertEquals("http://three.example/forum", three.getUrl());

        ArrayList<TapatalkForum> all = favorites.getAllFavorites();
        assertEquals(2, all.size());
        // Newest first puts id 5 ahead of id 3, and row 4 is left out.
        assertEquals("https://five.example", all.get(0).getUrl());
        assertEquals(Integer.valueOf(3), all.get(1).getId());
        // The unreadable row reads as null, the same as an id that doesn't exist.
        assertNull(favorites.getFavorite("4"));
        assertNull(favorites.getFavorite("42"));
    }

    @Test
    public void removesOnceAndClearsAll() {
        TapatalkForum three = favorites.getFavorite("3");
        assertTrue(favorites.removeFavorite(three));
        // Removing the same forum a second time returns false, and so does removing a forum that
        // was never stored.
        assertFalse(favorites.removeFavorite(three));
        assertFalse(favorites.removeFavorite(new TapatalkForum()));
        // Only row 5 is still readable.
        assertEquals(1, favorites.getAllFavorites().size());

        favorites.clearFavorites();
        assertTrue(favorites.getAllFavorites().isEmpty());
        // After clearing, an id that was there before reads as null.
        assertNull(favorites.getFavorite("5"));
    }

    @Test
    public void concurrentReadersEachGetAllRows() throws Exception {
        AtomicInteger shortLists = new AtomicInteger();
        Thread[] readers = new Thread[4];
        for (int t = 0; t < readers.length; t++) {
            readers[t] = new Thread(() -> {
                for (int i = 0; i < 50; i++) {
                    // Every read that doesn't return exactly the two readable rows is counted; 4
                    // threads of 50 reads each make 200 reads that must all be complete.
                    if (favorites.getAllFavorites().size() != 2) shortLists.incrementAndGet();
                }
            });
            readers[t].start();
        }
        // join waits for every reader before the count is checked.
        for (Thread reader : readers) reader.join();
        assertEquals(0, shortLists.get());
    }
}
