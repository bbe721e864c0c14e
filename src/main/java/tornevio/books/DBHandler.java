/*
 * Keeps books and their pages in a SQLite database with two tables, and each pages row points at
 * its book through bookid. A DBHandler must be opened before any query and closed after. open gets
 * the writable database through DatabaseHelper, which creates both tables the first time, and
 * every other method uses that handle. Queries return raw cursors whose column order follows
 * BOOK_COLUMNS and PAGE_COLUMNS.
 */
package tornevio.books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The books and the first and last characters of their pages, kept in the app's database. */
public class DBHandler {

	private static final String DATABASE_NAME = "books.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_BOOKS = "books";
	private static final String TABLE_PAGES = "pages";
	/**
	 * Column order sets the cursor indexes: BooksActivity reads id at index 0 and name at index 1.
	 */
	private static final String BOOK_COLUMNS = "id, name, path, type, booknum";
	/**
	 * Cursors from getAllPages hold pageid at 0, bookid at 1, first at 2 and last at 3.
	 */
	private static final String PAGE_COLUMNS = "pageid, bookid, first, last";

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Version 1 with no cursor factory; onCreate runs only when the database doesn't exist
			// yet.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT ids only grow and are not reused after a delete, so ORDER BY id gives
			// insertion order.
			db.execSQL("CREATE TABLE " + TABLE_BOOKS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " name TEXT, path TEXT DEFAULT '', type INTEGER DEFAULT 0, booknum INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE " + TABLE_PAGES + " (pageid INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " bookid INTEGER, first TEXT, last TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBHandler(Context context) {
		helper = new DatabaseHelper(context);
	}

	public DBHandler open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public long insertBook(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Only name is set, so path, type and booknum take their column defaults; returns the new
		// row id, or -1 if the insert fails.
		return db.insert(TABLE_BOOKS, null, values);
	}

	public Cursor getAllBooks() {
		return db.rawQuery("SELECT " + BOOK_COLUMNS + " FROM " + TABLE_BOOKS + " ORDER BY id", null);
	}

	public Cursor getBookForBookId(long bookid) {
		return db.rawQuery("SELECT " + BOOK_COLUMNS + " FROM " + TABLE_BOOKS + " WHERE id=" + bookid, null);
	}

	public void changeBookTitle(long bookid, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		db.update(TABLE_BOOKS, values, "id=" + bookid, null);
	}

	/**
	 * Removes only the books row; its pages stay until deleteAllBookPages is called with the same
	 * id.
	 */
	public void deleteBook(long bookid) {
		db.delete(TABLE_BOOKS, "id=" + bookid, null);
	}

	public long getBookPagesCount(long bookid) {
		return DatabaseUtils.queryNumEntries(db, TABLE_PAGES, "bookid=" + bookid);
	}

	public long insertPage(long bookid, String first, String last) {
		ContentValues values = new ContentValues();
		values.put("bookid", bookid);
		values.put("first", first);
		values.put("last", last);
		return db.insert(TABLE_PAGES, null, values);
	}

	public void update_Pagefirst5chars(long bookid, long pageid, String first) {
		updatePage(bookid, pageid, "first", first);
	}

	public void update_Pagelast5chars(long bookid, long pageid, String last) {
		updatePage(bookid, pageid, "last", last);
	}

	/**
	 * Both ids must match, so a pageid that belongs to another book changes nothing; column only
	 * ever comes from the two methods above, as "first" or "last".
	 */
	private void updatePage(long bookid, long pageid, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.update(TABLE_PAGES, values, "bookid=" + bookid + " AND pageid=" + pageid, null);
	}

	public void deletePage(long bookid, long pageid) {
		db.delete(TABLE_PAGES, "bookid=" + bookid + " AND pageid=" + pageid, null);
	}

	public void deleteAllBookPages(long bookid) {
		db.delete(TABLE_PAGES, "bookid=" + bookid, null);
	}

	/**
	 * Sorting by pageid returns pages in the order they were inserted.
	 */
	public Cursor getAllPages(long bookid) {
		return db.rawQuery("SELECT " + PAGE_COLUMNS + " FROM " + TABLE_PAGES + " WHERE bookid=" + bookid
				+ " ORDER BY pageid", null);
	}
}
