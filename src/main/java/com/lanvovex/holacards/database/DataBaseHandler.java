/*
 * Keeps downloaded category images in one SQLite table of id, name and image blob, keyed by URL.
 * getImageBean reads one row by URL and addImage inserts one, while open only makes sure the
 * database exists. A version change drops the table and builds it again, so every cached image is
 * lost on upgrade.
 */
package com.lanvovex.holacards.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of category images by URL, in its own database.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "categoryimagedb";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_IMAGES = "categoryimages";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_IMAGE = "image";

	public DataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The URL is the primary key, so inserting the same URL again makes insert return -1 and
		// leaves the stored row as it was.
		db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (" + KEY_ID + " TEXT PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_IMAGE + " BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
		onCreate(db);
	}

	public void open() {
		getWritableDatabase();
	}

	/** The stored image of the URL, or an empty bean (null id) when none is stored. */
	public ImageBean getImageBean(String imageUrl) {
		ImageBean bean = new ImageBean();
		// The URL is bound through the ? argument, so its characters need no escaping in the
		// query.
		Cursor cursor = getWritableDatabase().query(TABLE_IMAGES, new String[] { KEY_ID, KEY_NAME, KEY_IMAGE },
				KEY_ID + " = ?", new String[] { imageUrl }, null, null, null);
		// Only the first match is read; the primary key allows no more than one.
		if (cursor.moveToFirst()) {
			bean.setId(cursor.getString(0));
			bean.setName(cursor.getString(1));
			bean.setImage(cursor.getBlob(2));
		}
		cursor.close();
		return bean;
	}

	public void addImage(ImageBean bean) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, bean.getId());
		values.put(KEY_NAME, bean.getName());
		values.put(KEY_IMAGE, bean.getImage());
		getWritableDatabase().insert(TABLE_IMAGES, null, values);
	}
}
