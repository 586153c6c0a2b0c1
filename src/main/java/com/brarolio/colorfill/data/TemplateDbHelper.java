/*
 * Creates the template table and offers static helpers that take an open database: saveTemplate
 * upserts one outline by tid and makes a one-time backup copy of its image, deleteTemplate removes
 * a row by tid.
 */
package com.brarolio.colorfill.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarolio.colorfill.utils.AndroidUtils;

import java.io.File;

/**
 * The database of the outlines on this device (downloaded, bought or made), table "template".
 */
public class TemplateDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "template.db";

	public TemplateDbHelper(Context context) {
		// onUpgrade is empty, so raising this version number alone leaves an existing table as it
		// is.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tid UNIQUE is what lets CONFLICT_REPLACE in saveTemplate swap out an existing row
		// instead of adding a second one.
		db.execSQL("CREATE TABLE template (_id INTEGER PRIMARY KEY AUTOINCREMENT, tid TEXT UNIQUE,"
				+ " cid TEXT, label TEXT, name TEXT, desc TEXT, large_url TEXT, small_url TEXT,"
				+ " price REAL, price_str TEXT, create_time INTEGER, source INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts the outline or replaces the row with its tid, and keeps a pristine copy of its
	 * image (the backup that clearing and the region fill use).
	 */
	public static void saveTemplate(SQLiteDatabase db, TemplateInfo t) {
		String[] c = TemplateContract.columns;
		ContentValues v = new ContentValues();
		v.put(c[0], t.tid);
		v.put(c[1], t.cid);
		v.put(c[2], t.label);
		v.put(c[3], t.name);
		v.put(c[4], t.desc);
		v.put(c[5], t.largeUrl);
		v.put(c[6], t.smallUrl);
		v.put(c[7], t.price);
		v.put(c[8], t.priceStr);
		v.put(c[9], t.createTime);
		v.put(c[10], t.source);
		// SQLite's REPLACE deletes the old row and inserts a new one, so a re-saved outline gets a
		// new _id.
		db.insertWithOnConflict("template", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		File backup = new File(StoragePaths.getBackupPath(t.label));
		// Without a path, the working image is assumed to be at the label's template path.
		File image = new File(t.path != null ? t.path : StoragePaths.getTemplatePath(t.label));
		// The backup is made only once: a later save never refreshes it, so it keeps the first
		// image seen even after the working image has been painted on.
		if (image.exists() && !backup.exists()) {
			backup.getParentFile().mkdirs();
			AndroidUtils.copyFile(image, backup);
		}
	}

	public static void deleteTemplate(SQLiteDatabase db, String tid) {
		// Removes only the row; the working and backup image files stay on disk.
		db.delete("template", "tid = ?", new String[] { tid });
	}
}
