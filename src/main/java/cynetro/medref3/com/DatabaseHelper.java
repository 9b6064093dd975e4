/*
 * Opens a SQLite database for one script and fills table yxb the first time that file is opened.
 * getWritableDatabase reads the locale from the stored configuration on every call, so calling
 * setconfig first changes which database file and which asset are used. The user version records
 * that the table is filled. The caller owns the returned handle, and the tests count handles left
 * open.
 */
package cynetro.medref3.com;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Opens the database that holds table yxb. A Traditional Chinese locale (Taiwan, Hong Kong) gets
 * the traditional-character data, any other the simplified, each in a database file of its own.
 * The first open fills the table from assets/yxb_tc.txt or yxb_sc.txt: one herb a line, the
 * columns id to jingji separated by tabs. picsBLOB stays NULL.
 */
public class DatabaseHelper {
	private final Context context;
	private Configuration config;

	public DatabaseHelper(Context context) {
		this.context = context;
		this.config = context.getResources().getConfiguration();
	}

	/** The locale of this configuration picks the data's script. */
	public void setconfig(Configuration config) {
		this.config = config;
	}

	public SQLiteDatabase getWritableDatabase() {
		Locale locale = config.locale;
		String country = locale.getCountry();
		boolean traditional = "zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country));
		String script = traditional ? "tc" : "sc";
		// Example: a zh_TW locale gives script "tc", which means medref3_tc.db and yxb_tc.txt;
		// zh_CN or en_US give "sc".
		SQLiteDatabase db = context.openOrCreateDatabase("medref3_" + script + ".db", Context.MODE_PRIVATE, null);
		// A new file reports version 0. The version becomes 1 only after every line is inserted,
		// inside the same transaction. A failed read therefore rolls back the table and the
		// version together, and the next call loads again.
		if (db.getVersion() == 0) {
			db.beginTransaction();
			try {
				db.execSQL("create table yxb (id integer primary key, name text, cat text, pinyin text, latin text,"
						+ " alias text, part text, xingzhuang text, yaodian text, location text, jiagong text,"
						+ " didao text, xingwei text, guijing text, gongneng text, yongfa text, jingji text,"
						+ " picsBLOB blob)");
				SQLiteStatement insert = db.compileStatement(
						"insert into yxb values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,null)");
				BufferedReader in = new BufferedReader(new InputStreamReader(
						context.getAssets().open("yxb_" + script + ".txt"), "UTF-8"));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						// The fields bind in order to the 17 placeholders, starting with id.
						insert.bindAllArgsAsStrings(line.split("\t"));
						insert.executeInsert();
					}
				} finally {
					in.close();
				}
				db.setVersion(1);
				db.setTransactionSuccessful();
			} catch (IOException e) {
				throw new SQLiteException("cannot read the data of table yxb", e);
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}
}
