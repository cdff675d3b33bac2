/*
 * Reads and removes forums stored in a SQLite table named favorite, rebuilding each forum from a
 * serialized extra blob and overlaying its id, name, url and description columns. A single forum
 * is read by id, or all forums are read ordered by descending id. Removal deletes by id inside a
 * transaction, and clearing drops the whole table, after which reads hit the missing table and
 * return null or an empty list. The query methods catch their own exceptions and report failure
 * through null, false or a partial list instead of throwing.
 */
package com.syledor.tapatalkpro.favorite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.bean.TapatalkForum;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps the "favorite" table of forums; reads share a read lock and removals take the write lock,
 * so a removal never runs while a read holds its connection. Each read takes its own reference on
 * the shared database, so its close leaves the database open for the other readers.
 */
public final class FavoriteDatabase extends SQLiteOpenHelper {
	
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock readLock = rwl.readLock();
    private final Lock writeLock = rwl.writeLock();
    
    /**
     * The factory argument is not used; null is passed, so SQLite uses its default cursor factory,
     * and the app context is used instead of a caller's context.
     */
    public FavoriteDatabase(String database_name, SQLiteDatabase.CursorFactory factory,
            int database_version) {
        super(TapatalkApp.getAppContext(), database_name, null, database_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds a forum from the cursor's current row: the extra blob supplies the object, then the
     * id, name, url and description columns overwrite its fields. A null or empty cursor, a
     * position past the end, a missing required column (usericon included) or an absent or
     * undecodable blob all give null, the blob cases through the exception that setId raises on a
     * null forum.
     */
    private TapatalkForum cursorToForum(Cursor cursor) {
        TapatalkForum forum;
        try {
            if (cursor == null || cursor.getCount() <= 0 || cursor.isAfterLast()) {
                forum = null;
            } else {
                int id_index = cursor.getColumnIndexOrThrow("id");
                int name_index = cursor.getColumnIndexOrThrow("forum_name");
                int disc_index = cursor.getColumnIndexOrThrow("description");
                int url_index = cursor.getColumnIndexOrThrow("url");
                int usericon_index = cursor.getColumnIndexOrThrow("usericon");
                int extra_index = cursor.getColumnIndex("extra");
                byte[] extra = cursor.getBlob(extra_index);
                forum = deserializeForum(extra);
                forum.setId(cursor.getInt(id_index));
                forum.setName(cursor.getString(name_index));
                forum.setUrl(cursor.getString(url_index));
                forum.setDescription((cursor.getString(disc_index)));
            }
        } catch (Exception e) {
            forum = null;
        }
        return forum;
    }

	/**
	 * Reads one Java-serialized object from the bytes and casts it. Null bytes, a stream error, or
	 * an object that isn't a TapatalkForum all give null.
	 */
	private static TapatalkForum deserializeForum(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			ByteArrayInputStream baip = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(baip);
			Object obj = ois.readObject();
			ois.close();
			return (TapatalkForum) obj;
		} catch (Exception e) {
			return null;
		}
	}
    
    public TapatalkForum getFavorite(String id) {
    	TapatalkForum fav = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        readLock.lock();
        try {
            db = getReadableDatabase();
            db.acquireReference();
            cursor = db.query("favorite", null, "id = ?",
                    new String[]{
                            id
                    }, null, null, "id DESC");
            // If several rows share the id, only the first is used.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    fav = cursorToForum(cursor);
                    if (fav != null) {
                    	fav.upgradeSelf();
                    }
                }
            }
        } catch (Exception exception) {
        } finally {
            // The cursor is closed and this read's database reference released before the lock is
            // released, so a writer never sees them still open and other readers keep the database.
            closeCursor(cursor);
            closeDatabase(db);
            readLock.unlock();
        }
        // Null when no row matches, the row can't be rebuilt, or any database error occurs,
        // including a missing table.
        return fav;
    }

    /**
     * Drops the favorite table.
     */
    public void clearFavorites() {
        // Takes the write lock, so it never overlaps reads or removals.
        writeLock.lock();
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String sql = "DROP TABLE IF EXISTS favorite";
            db.execSQL(sql);
        } catch (Exception e) {
            // On this early return the finally block still closes the database and releases the
            // write lock.
            return;
        } finally {
            closeDatabase(db);
            writeLock.unlock();
        }
    }
    
    /**
     * Deletes the rows whose id equals the forum's id and returns true only when at least one was
     * deleted. A null forum or id, or a database error, skips setTransactionSuccessful, so
     * endTransaction rolls the transaction back and false is returned.
     */
    public boolean removeFavorite(TapatalkForum forum) {
        boolean result = true;
        writeLock.lock();
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            int resultCount = db.delete("favorite", "id = ?", new String[]{forum.getId().toString()});
            db.setTransactionSuccessful();
            result = resultCount != 0;
        } catch (Exception e) {
            result = false;
        } finally {
            endTransactionAndClose(db);
            writeLock.unlock();
        }
        return result;
    }
    
    /**
     * Returns all forums in the favorite table; on an error the forums read so far are returned.
     */
    @NonNull
    public ArrayList<TapatalkForum> getAllFavorites() {
        ArrayList<TapatalkForum> forums = new ArrayList<TapatalkForum>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        readLock.lock();
        try {
            db = getReadableDatabase();
            // On this early return the finally block still releases the read lock, and closing a
            // null database does nothing.
            if (db == null) {
                return forums;
            }
            db.acquireReference();
            cursor = db.query("favorite", null, null, null, null, null, "id DESC");
            // Rows that can't be rebuilt are skipped rather than stopping the loop. The order
            // follows the query, so ids 3, 7 and 5 come back as 7, 5, 3.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            	TapatalkForum f = cursorToForum(cursor);
            	if (f != null) {
            		f.upgradeSelf();
            		forums.add(f);
            	}
            }
        } catch (Exception exception) {
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
            readLock.unlock();
        }
        return forums;
    }

	

    /**
     * Each close releases one reference on the database. Errors are swallowed so that the unlock
     * in the caller's finally block still runs.
     */
    private static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {

            }
        }
    }

    private static void closeCursor(Cursor cr) {
        if (cr != null) {
            try {
                cr.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * endTransaction commits only if setTransactionSuccessful was reached, otherwise it rolls
     * back. Each step has its own catch, so a failed end still closes the database.
     */
    private static void endTransactionAndClose(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e){

            }

            try {
                db.close();
            }  catch (Exception e){

            }

        }
    }
}
