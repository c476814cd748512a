/*
 * Stores the game's truth and dare rules in two SQLite tables with the same shape: an
 * autoincrement `_id` and a non-null text rule. Callers must call `open()` before any other method
 * and `close()` afterwards, because every query goes through `ourDatabase`, which only `open()`
 * sets. Rows are addressed by list position plus one, so both delete methods rebuild their table
 * after each removal to keep ids running 1..n with no gaps. Fetch methods return cursors that are
 * already moved to the first row (or to a chosen position), ready to read.
 */
package telnenex.spin.thebottle.truthdare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BottleRulesDB {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_RULES = "truthDareRules";
	private static final String DARE_TABLE_NAME = "dareTable";
	private static final String TRUTH_TABLE_NAME = "truthTable";
	private static final String DATABASE_NAME = "BottleRulesDatabase";
	private static final int DATABASE_VERSION = 1;

	/**
	 * A new helper is built on every `open()`, and `close()` closes whichever helper the last
	 * `open()` created.
	 */
	private BottleRulesDBHelper ourHelper;
	private final Context ourContext;
	private SQLiteDatabase ourDatabase;

	public BottleRulesDB(Context c) {
		ourContext = c;
	}

	/**
	 * Returns `this` so a caller can chain `new BottleRulesDB(c).open()`.
	 */
	public BottleRulesDB open() throws SQLException {
		ourHelper = new BottleRulesDBHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}

	public BottleRulesDB close() throws SQLException {
		ourHelper.close();
		return this;
	}
	
	// create rule
	public long createDareRules(String rule) {
		// Returns the new row id from `insert`, or -1 if the insert fails.
		ContentValues cv = new ContentValues();
		cv.put(KEY_RULES, rule);
		return ourDatabase.insert(DARE_TABLE_NAME, null, cv);
	}

	public long createTruthRules(String rule) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_RULES, rule);
		return ourDatabase.insert(TRUTH_TABLE_NAME, null, cv);
	}
	
	//update rule
	public void updateDareRules(int position, String rule) {
		
			// Targets `_id = position + 1`, which is only correct while ids stay contiguous from
			// 1, as the delete methods keep them. Example: position 0 updates row 1.
			String UPDATE_RULE = "UPDATE " + DARE_TABLE_NAME + " SET " + KEY_RULES + " = ? WHERE " + KEY_ROWID
					+ " = ?";
			ourDatabase.execSQL(UPDATE_RULE, new Object[] { String.valueOf(rule), position + 1 });
	}
	
	public void updateTruthRules(int position, String rule) {

		String UPDATE_RULE = "UPDATE " + TRUTH_TABLE_NAME + " SET " + KEY_RULES + " = ? WHERE "
				+ KEY_ROWID + " = ?";
		ourDatabase.execSQL(UPDATE_RULE, new Object[] { String.valueOf(rule), position + 1 });
	}
	
	//delete rule
	public void deleteDareValues(int position) {

		// Position 2 becomes id "3"; it is concatenated straight into the WHERE clause.
		String id = String.valueOf(position + 1);

		// Remove item from database:
		ourDatabase.delete(DARE_TABLE_NAME, KEY_ROWID + "=" + id, null);

		// Renumber primary keys to accommodate removed index
		String CREATE_TABLE_COPY = "CREATE TABLE COPIED_DARE_DATABASE_TABLE (" + KEY_ROWID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";
		ourDatabase.execSQL(CREATE_TABLE_COPY);

		// Only the rule text is copied, so the copy table hands out fresh ids. Example: with rows
		// 1, 2, 3 and position 1 deleted, rows 1 and 3 become ids 1 and 2.
		String db_insert_command = "INSERT INTO COPIED_DARE_DATABASE_TABLE (" + KEY_RULES + ") SELECT " + KEY_RULES
				+ " FROM " + DARE_TABLE_NAME;
		ourDatabase.execSQL(db_insert_command);

		// The original table is dropped and recreated so its ids can be replaced by the renumbered
		// ones from the copy.
		ourDatabase.execSQL("DROP TABLE " + DARE_TABLE_NAME);

		String CREATE_TABLE = "CREATE TABLE " + DARE_TABLE_NAME + " (" + KEY_ROWID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";
		ourDatabase.execSQL(CREATE_TABLE);

		// `SELECT *` copies the renumbered ids explicitly, so the rebuilt table again runs 1..n-1
		// and the next insert gets id n.
		ourDatabase.execSQL("INSERT INTO " + DARE_TABLE_NAME + " SELECT * FROM COPIED_DARE_DATABASE_TABLE");
		ourDatabase.execSQL("DROP TABLE COPIED_DARE_DATABASE_TABLE");
	}
	
	public void deleteTruthValues(int position) {

		// Same delete-then-renumber sequence as `deleteDareValues`, applied to the truth table.
		String id = String.valueOf(position + 1);

		// Remove item from database:
		ourDatabase.delete(TRUTH_TABLE_NAME, KEY_ROWID + "=" + id, null);

			// Renumber primary keys to accommodate removed index
		String CREATE_TABLE_COPY = "CREATE TABLE COPIED_TRUTH_DATABASE_TABLE (" + KEY_ROWID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";
		ourDatabase.execSQL(CREATE_TABLE_COPY);

		String db_insert_command = "INSERT INTO COPIED_TRUTH_DATABASE_TABLE (" + KEY_RULES + ") SELECT " + KEY_RULES
				+ " FROM " + TRUTH_TABLE_NAME;
		ourDatabase.execSQL(db_insert_command);

		ourDatabase.execSQL("DROP TABLE " + TRUTH_TABLE_NAME);

		String CREATE_TABLE = "CREATE TABLE " + TRUTH_TABLE_NAME + " (" + KEY_ROWID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";
		ourDatabase.execSQL(CREATE_TABLE);

		ourDatabase.execSQL("INSERT INTO " + TRUTH_TABLE_NAME + " SELECT * FROM COPIED_TRUTH_DATABASE_TABLE");
		ourDatabase.execSQL("DROP TABLE COPIED_TRUTH_DATABASE_TABLE");
	}
	
	// retrieve all rules
	public Cursor fetchDareRules() {
		
		Cursor mCursor = ourDatabase.query(DARE_TABLE_NAME, new String[] { KEY_ROWID, KEY_RULES }, null, null, null,
				null, null);

		// `moveToFirst` lets callers read right away; on an empty table it returns false and the
		// cursor holds zero rows.
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}
	
	public Cursor fetchRandomDareRules() {
		
		// SQLite shuffles all rows with `RANDOM()` and keeps one, so the cursor holds one row, or
		// none when the table is empty.
		Cursor mCursor = ourDatabase.rawQuery("SELECT * FROM " + DARE_TABLE_NAME + " ORDER BY RANDOM() LIMIT 1" , null);

		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}
	
	public Cursor fetchRandomTruthRules() {
		
		Cursor mCursor = ourDatabase.rawQuery("SELECT * FROM " + TRUTH_TABLE_NAME + " ORDER BY RANDOM() LIMIT 1", null);

		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}
	
	public Cursor fetchTruthRules() {

		Cursor mCursor = ourDatabase.query(TRUTH_TABLE_NAME, new String[] { KEY_ROWID, KEY_RULES }, null, null, null,
				null,
				null);

		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}
	
	/**
	 * Unlike the no-argument overload, this loads every truth row and jumps to `randomInt`; an
	 * index at or past the row count leaves the cursor off the end.
	 */
	public Cursor fetchRandomTruthRules(int randomInt) {
		
		Cursor mCursor = ourDatabase.query(TRUTH_TABLE_NAME, new String[] { KEY_ROWID, KEY_RULES }, null, null, null, null,
				null);

		if (mCursor != null)
			mCursor.moveToPosition(randomInt);

		return mCursor;
	}
	
	public int countRules(boolean isDare) {
	    
		Cursor c;
		if (isDare) {
	        // Only the rule column is needed, since just the row count is read.
	        c = ourDatabase.query(DARE_TABLE_NAME, new String[]{KEY_RULES}, null, null, null, null, null);
		} else {
			c = ourDatabase.query(TRUTH_TABLE_NAME, new String[]{KEY_RULES}, null, null, null, null, null);
		}
		int totalCount = 0;
		
		if (c != null) {
			// The cursor is closed here because only its count leaves this method; an empty table
			// yields 0.
			totalCount = c.getCount();
			c.close();
		}
	    
	    return totalCount;
	}
	
	/**
	 * Opens or creates the database file by name and version, and builds the schema the outer
	 * class relies on.
	 */
	private static class BottleRulesDBHelper extends SQLiteOpenHelper {

		public BottleRulesDBHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Both tables use the same schema as the copy tables built by the delete methods, so
			// `SELECT *` between them lines up column for column.
			String createDareRulesTable = "CREATE TABLE " + DARE_TABLE_NAME + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";
			String createTruthRulesTable = "CREATE TABLE " + TRUTH_TABLE_NAME + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_RULES + " TEXT NOT NULL);";

			db.execSQL(createDareRulesTable);
			db.execSQL(createTruthRulesTable);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Runs only when the stored version is below `DATABASE_VERSION`, and drops both rule
            // tables.
            db.execSQL("DROP TABLE IF EXISTS " + DARE_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TRUTH_TABLE_NAME);

		}
	}

}
