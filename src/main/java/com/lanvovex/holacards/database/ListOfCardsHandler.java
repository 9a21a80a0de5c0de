/*
 * Stores card templates in one SQLite table keyed by template id, each row holding text fields, a
 * JSON card-details string and several image and archive blobs. Rows are first written by
 * updateImageBean or updateTemplateDetails, which update by id and insert when nothing matched.
 * addThumbImage, addAllDisplayImages and updateFavoriteStatus later fill single columns of an
 * existing row and write through the db field, so open() must run before them and close() after.
 * Most read methods query by template or category id and return the first match or a list, falling
 * back to null, an empty value or "0" when nothing matches. A template counts as a favorite when
 * its favorite column holds a non-empty string.
 */
package com.lanvovex.holacards.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfCardsHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "imagedb2";
	/**
	 * Raising this number makes Android call onUpgrade on existing installs, which drops the table
	 * and every stored row, favorites included.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_THUMBIMAGE = "Templateimages";
	public static final String TEMPLATE_IMAGE = "thumbImage";
	public static final String PATTERN_IMAGE = "patternImage";
	public static final String PANEL_IMAGE = "panelImage";
	public static final String ZIP_URL = "ZIpfile";
	public static final String TEMPLATE_ID = "templateid";
	public static final String TEMPLATE_NAME = "name";
	public static final String CATEGORY_ID = "catid";
	public static final String LAST_SYNC_TIME = "time";
	public static final String RELATION = "relation";
	public static final String CARD_DETAILS = "cardDetails";
	/**
	 * These column names are matched by position to the overlay list entries in updateImageBean
	 * and addAllDisplayImages, so those lists may hold at most three items.
	 */
	public static final String[] OVERLAY_IMAGE = {"overlay1","overlay2","overlay3"};
	/**
	 * Paired by position with the transparent list in the same way, again at most three items.
	 */
	public static final String[] TRANSPARENT_URL = {"topoverlay1","topoverlay2","topoverlay3"};
	public static final String IS_FAVORITE = "favorite";
	/**
	 * Set only by open(); addAllDisplayImages, addThumbImage and updateFavoriteStatus write
	 * through it, while the other methods fetch their own handle from the helper.
	 */
	private SQLiteDatabase db;

	Context context;
	private ArrayList<String> temp = new ArrayList<String>();




	public ListOfCardsHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first lets onCreate rebuild from an empty table whatever state it is called in.
		db.execSQL(" DROP TABLE IF EXISTS "+TABLE_THUMBIMAGE);
		// templateid is the primary key, so each template has at most one row; favorite is the
		// last column and starts as "" for rows added by updateImageBean.
		String tempateTable = " CREATE TABLE " + TABLE_THUMBIMAGE
				+ "(" + CATEGORY_ID + " STRING" + " , " + TEMPLATE_ID
				+ " STRING PRIMARY KEY"+" , " + TEMPLATE_NAME
				+ " TEXT, " + TEMPLATE_IMAGE + " BLOB ,"+PATTERN_IMAGE+" BLOB ,"+ZIP_URL+" BLOB ,"+PANEL_IMAGE+" BLOB ,"+RELATION+" String ,"+CARD_DETAILS+" TEXT ,"+OVERLAY_IMAGE[0]+"        BLOB"+" ,"+OVERLAY_IMAGE[1]+" BLOB ,"+OVERLAY_IMAGE[2]+" BLOB ,"+TRANSPARENT_URL[0]+" BLOB"+" ,"+TRANSPARENT_URL[1]+" BLOB ,"+TRANSPARENT_URL[2]+" BLOB ,"+LAST_SYNC_TIME+" STRING ,"+IS_FAVORITE+" STRING"+" );";
		
		db.execSQL(tempateTable);
	}

	// Upgrading tables
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_THUMBIMAGE); // Drop older table
		onCreate(db); // Create tables again
	}

	public void open()
	{
		// Must be called before the methods that use the db field; calling it again replaces the
		// stored handle.
		db = getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	// Adding new imageList
	public void updateImageBean(TempImageBean imagebean) {
		// Writes every bean field except the zip archive, which only addAllDisplayImages sets.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CATEGORY_ID, imagebean.getCategoryId());
		values.put(TEMPLATE_ID, imagebean.getTemplateId());
		values.put(TEMPLATE_NAME, imagebean.getTemplateName());
		values.put(TEMPLATE_IMAGE, imagebean.getThumbImage());
		values.put(PATTERN_IMAGE, imagebean.getPatternImage());
		values.put(PANEL_IMAGE, imagebean.getPanelImage());
		values.put(RELATION, imagebean.getRelation());
		values.put(LAST_SYNC_TIME, imagebean.getLastSyncTime());
		values.put(CARD_DETAILS, imagebean.getcardDetails());
		
		// Overlay entry 0 goes to overlay1, entry 1 to overlay2 and so on; a list shorter than
		// three leaves the remaining columns out of the values, so an update keeps their stored
		// bytes.
		ArrayList<byte[]> overlay = imagebean.getoverlays();
		int i=0;
		for (byte[] value : overlay) {
		    values.put(OVERLAY_IMAGE[i++], value);
		}
		ArrayList<byte[]> transparent = imagebean.gettransparents();
		i=0;
		for (byte[] value : transparent) {
		    values.put(TRANSPARENT_URL[i++], value);
		}
		// update returns 0 both for a missing row and for a row that failed to match, and the
		// insert covers the missing row. Only a new row starts as not favorite; an update keeps
		// the user's choice.
		int rows = db.update(TABLE_THUMBIMAGE, values,TEMPLATE_ID+" = ?",new String[] { imagebean.getTemplateId()});
		if(rows <= 0){
			values.put(IS_FAVORITE, "");
			db.insert(TABLE_THUMBIMAGE, null, values);
		}
		Log.d("qqq",""+rows);
	}

	/**
	 * Reads only category, id, name and thumbnail, so the other bean fields stay null; a category
	 * with no rows yields an empty list.
	 */
	public List<TempImageBean> getAllImageBeansForCategory(String selectedcategoryId) {
		List<TempImageBean> imageList = new ArrayList<TempImageBean>();
		String selectQuery = "select "+CATEGORY_ID +","+TEMPLATE_ID+","+TEMPLATE_NAME+","+TEMPLATE_IMAGE+" from "+ TABLE_THUMBIMAGE +" where "+CATEGORY_ID+"=?";
		Cursor cursor = null;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery,new String[] { String.valueOf(selectedcategoryId) });
			if  (cursor.moveToFirst()) {
				do {
					TempImageBean imageBean = new TempImageBean();
					imageBean.setCategoryId(cursor.getString(0));
					imageBean.setTemplateId(cursor.getString(1));
					imageBean.setTemplateName(cursor.getString(2));
					imageBean.setThumbImage(cursor.getBlob(3));
					imageList.add(imageBean);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return imageList;
	}
	
	/**
	 * Returns a new bean even when no row matches, with every field null, so callers cannot test
	 * the result against null.
	 */
	public TempImageBean getImageBean(String selectedTemplateId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String querry = " SELECT "+CATEGORY_ID +" , " +TEMPLATE_ID + " , "+TEMPLATE_NAME +" , "+ TEMPLATE_IMAGE +" FROM "+TABLE_THUMBIMAGE+ " WHERE "+TEMPLATE_ID+"=?";
		Cursor cursor = db.rawQuery(querry, new String[] { String.valueOf(selectedTemplateId) });
		TempImageBean imageBean = new TempImageBean();
		if(cursor != null && cursor.moveToFirst()){
			imageBean.setCategoryId(cursor.getString(0));
			imageBean.setTemplateId(cursor.getString(1));
			imageBean.setTemplateName(cursor.getString(2));
			imageBean.setThumbImage(cursor.getBlob(3));
		}
		cursor.close();
		return imageBean;
	}

	/**
	 * Category "3" is additionally filtered by relation; the time of whichever matching row the
	 * query returns first is used, or "0" when none matches.
	 */
	public String getLastSyncTime(String selectedcategoryId, String fbRelation) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String querry = null;
		String[] args = null;
		String time = "0";
		try{
			if (selectedcategoryId.equalsIgnoreCase("3")) {
				querry = "select time from "
						+ TABLE_THUMBIMAGE
						+ " where "
						+ CATEGORY_ID
						+ "=?"
						+ " AND "
						+ RELATION
						+ "=?";
				args = new String[] { String.valueOf(selectedcategoryId), String.valueOf(fbRelation) };
			} else {
				querry = "select time from "
						+ TABLE_THUMBIMAGE
						+ " where "
						+ CATEGORY_ID
						+ "=?";
				args = new String[] { String.valueOf(selectedcategoryId) };
			}
			c = db.rawQuery(querry, args);
			
			if(c.moveToFirst()){
				time = c.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		c.close();
		return time;
	}
	
	/**
	 * Returns the relation of the first row the query yields for the category, or "" when the
	 * category has no rows.
	 */
	public String getRelation(String selectedcategoryId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String querry = null;
		String relation = "";
		try{
			querry = "select relation from "
					+ TABLE_THUMBIMAGE
					+ " where "
					+ CATEGORY_ID
					+ "=?";
			c = db.rawQuery(querry, new String[] { String.valueOf(selectedcategoryId) });
			
			if(c.moveToFirst()){
				relation = c.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			c.close();
		}
		return relation;
	}

	/**
	 * Parses the cardDetails text of the first matching row, with category "3" again narrowed by
	 * relation; the result is null when nothing matches or the text is not valid JSON, since the
	 * parse error is caught.
	 */
	public JSONObject getCardDetailsFromDb(String selectedCategoryId,
			String fbRelation) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String querry = null;
		String[] args = null;
		JSONObject details = null;
		try {
			if (selectedCategoryId.equalsIgnoreCase("3")) {
				querry = "SELECT " + CARD_DETAILS + " FROM " + TABLE_THUMBIMAGE
						+ " WHERE " + CATEGORY_ID + "=?"
						+ " AND " + RELATION + "=?";
				args = new String[] { String.valueOf(selectedCategoryId), String.valueOf(fbRelation) };
			} else {
				querry = "SELECT " + CARD_DETAILS + " FROM " + TABLE_THUMBIMAGE
						+ " WHERE " + CATEGORY_ID + "=?";
				args = new String[] { String.valueOf(selectedCategoryId) };
			}
			c = db.rawQuery(querry, args);
			if (c.moveToFirst()) {
				details = new JSONObject(c.getString(0));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			c.close();
		}
		return details;
	}
	
	/**
	 * Returns null both when no row has this id and when its thumbnail column is empty.
	 */
	public byte[] getThumbImage(String templateId){
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		byte[] temp = null;
		String querry = "select thumbImage from Templateimages where templateid=?";
		try{
			c = db.rawQuery(querry, new String[] { String.valueOf(templateId) });
			if(c.moveToFirst()){
				temp = c.getBlob(0);
				if(temp!=null)
					return temp;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			c.close();
		}
		
		return null;
	}

	/**
	 * Collects the id of every row in the category, narrowed by relation for category "3", in the
	 * order the cursor returns them.
	 */
	public ArrayList<String> getTemplateIdsFromDB(String categoryId,
			String fbRelation) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<String> idList = new ArrayList<String>();
		String querry = null;
		String[] args = null;
		if (categoryId.equalsIgnoreCase("3")) {
			querry = " select " + TEMPLATE_ID + " from "
					+ TABLE_THUMBIMAGE + " where " + CATEGORY_ID + "=?"
					+ " AND " + RELATION + "=?";
			args = new String[] { String.valueOf(categoryId), String.valueOf(fbRelation) };
		} else {
			querry = " select " + TEMPLATE_ID + " from "
					+ TABLE_THUMBIMAGE + " where " + CATEGORY_ID + "=?";
			args = new String[] { String.valueOf(categoryId) };
		}

		Cursor c = db.rawQuery(querry, args);
		if (c != null) {
			try{
				if (c.moveToFirst()) {
					do {
						System.out.println("templateId"+c.getString(0));
						idList.add(c.getString(0));
					} while (c.moveToNext());
				}
			}catch (Exception e) {
				// the ids read so far are returned
			}
		}
		c.close();
		return idList;
	}
	
	/**
	 * True only when a row with this id exists and its zip column holds a non-null blob; a
	 * zero-length blob still counts.
	 */
	public boolean isTemplateImagesexit(String tempId)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		boolean isExits =false;
		String querry = null;
		try {
			querry = " select " + ZIP_URL + " from " + TABLE_THUMBIMAGE + " where "
					+ TEMPLATE_ID + "=?";
			c=db.rawQuery(querry, new String[] { String.valueOf(tempId) });
			int imagecount=c.getCount();
			if(c.moveToFirst()&&c!=null&&c.getBlob(0)!=null&&c.getCount()>0)
			{
				byte[] b=c.getBlob(0);
				int iimage=b.length;
				isExits=true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			c.close();
		}
		return isExits;
	}
	

/**
 * Only updates an existing row, so for a template never written by updateImageBean or
 * updateTemplateDetails nothing changes; thumbnail, text fields and favorite keep their values,
 * and exceptions are logged and swallowed.
 */
public void addAllDisplayImages(String templateId , byte[] patternImage,
 byte[] panelImage, byte[] zipFile,ArrayList<byte[]> overlay,ArrayList<byte[]> transparent) {
		
		ContentValues values = new ContentValues();
		try{
			values.put(PATTERN_IMAGE, patternImage);
			values.put(PANEL_IMAGE, panelImage);
			values.put(ZIP_URL, zipFile);
			
			int i=0;
			for (byte[] value : overlay) {

			    values.put(OVERLAY_IMAGE[i++], value);
			}
			i=0;
			for (byte[] value : transparent) {

			    values.put(TRANSPARENT_URL[i++], value);
			}
			
			Log.d("abc", ""+db);
			db.update(TABLE_THUMBIMAGE, values, TEMPLATE_ID+" = ?",
					new String[] { templateId });
			
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("abc", ""+e);
		}
	}

	/**
	 * imageType is placed into the SQL as the column to select, so it must be one of the image
	 * column names above; the result is that column's bytes, or null when no row matches or when
	 * the blob is null, because reading its length throws into the catch.
	 */
	public byte[] getImage(String selectedTemplateId, String imageType) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String querry = " SELECT " + imageType + " FROM " + TABLE_THUMBIMAGE + " WHERE "
				+ TEMPLATE_ID + "=?";
		try{
			cursor = db.rawQuery(querry, new String[] { String.valueOf(selectedTemplateId) });
			if(cursor!= null && cursor.moveToFirst()){
				int i=0;
				for(String colName : cursor.getColumnNames()){
					System.out.println("columns "+(i++)+"  : "+colName);
				}
				System.out.println(""+cursor.getBlob(0).length);
				return cursor.getBlob(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			}
			return null;
	}

	/**
	 * Returns the raw cardDetails text for one template, or null when the id is unknown.
	 */
	public String getTemplateDetails(String selectedTemplateId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String querry = " SELECT " + CARD_DETAILS + " FROM " + TABLE_THUMBIMAGE + " WHERE "
				+ TEMPLATE_ID + "=?";
		Cursor cursor = null;
		try{
			cursor = db.rawQuery(querry, new String[] { String.valueOf(selectedTemplateId) });
			if(cursor != null && cursor.moveToFirst()){
				return cursor.getString(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return null;
	}

	/**
	 * Returns the same text for whichever row of the category the query yields first.
	 */
	public String getFirstCardDetails(String selectedCategoryId) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String querry = " SELECT " + CARD_DETAILS + " FROM " + TABLE_THUMBIMAGE + " WHERE "
				+ CATEGORY_ID + "=?";
		try{
			cursor = db.rawQuery(querry, new String[] { String.valueOf(selectedCategoryId) });
			if(cursor != null && cursor.moveToFirst()){
				return cursor.getString(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return null;
	}

	/**
	 * Writes only the text columns, so image blobs and favorite are untouched on update; the match
	 * needs both category and template id, and a newly inserted row gets no favorite value,
	 * leaving it NULL.
	 */
	public void updateTemplateDetails(TempImageBean imageBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(CATEGORY_ID, imageBean.getCategoryId());
		values.put(TEMPLATE_ID, imageBean.getTemplateId());
		values.put(TEMPLATE_NAME, imageBean.getTemplateName());
		values.put(RELATION, imageBean.getRelation());
		values.put(LAST_SYNC_TIME, imageBean.getLastSyncTime());
		values.put(CARD_DETAILS, imageBean.getcardDetails());
		
		int rows = db.update(TABLE_THUMBIMAGE, values, CATEGORY_ID+" = ? AND "+TEMPLATE_ID+" = ?",new String[] { imageBean.getCategoryId(), imageBean.getTemplateId()});
		
		if(rows <= 0){
			db.insert(TABLE_THUMBIMAGE, null, values);
		}
		
		Log.d("qqq",""+rows);
		// This full-table query only supplies the row count for the log.
		String countQuery = "SELECT  * FROM " + TABLE_THUMBIMAGE;
		
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		Log.d("qqq",""+cnt);
		cursor.close();
	}

	/**
	 * Fills the thumbnail of an existing row through the db field; no row is created when the id
	 * is unknown.
	 */
	public void addThumbImage(String templateId, byte[] thumbImage) {
		ContentValues values = new ContentValues();
		try{
		values.put(TEMPLATE_IMAGE, thumbImage);
		
		db.update(TABLE_THUMBIMAGE, values, TEMPLATE_ID+" = ?", new String[] { templateId });
		
		} catch (Exception e) {
			e.printStackTrace();
		} }
	
	/**
	 * favString is stored as given; any non-empty string marks a favorite for getFavThumbImage and
	 * getCardFavStatus, while "" clears it.
	 */
	public void updateFavoriteStatus(String templateId, String favString){
		ContentValues values = new ContentValues();
		try{
		values.put(IS_FAVORITE, favString);
		
		db.update(TABLE_THUMBIMAGE, values, TEMPLATE_ID+" = ?", new String[] { templateId });		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/**
 * Each call collects the ids into a new list in the field temp, so earlier results stay as they
 * were.
 */
public ArrayList<String> getFavThumbImage() {
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		// In SQL, favorite!='' is not true for NULL, so rows whose favorite is "" or NULL are both
		// left out.
		String querry = "select templateid from Templateimages where favorite!=''";
		temp = new ArrayList<String>();
		try{
			c = db.rawQuery(querry, null);
			int i=c.getCount();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// At each step the cursor position equals the current list size, so every id is
				// appended in cursor order.
				temp.add(c.getPosition(), c.getString(0));
				c.moveToNext();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			c.close();
		}
		int j=temp.size();
		return temp;
	}


	/**
	 * Returns the stored favorite string, turning a missing row or a NULL column into "".
	 */
	public String getCardFavStatus(String selectedTemplateId ){
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = null;
			String querry = "select favorite from Templateimages where templateid=?";
			try{
				c = db.rawQuery(querry, new String[] { String.valueOf(selectedTemplateId) });
				if(c != null && c.moveToFirst()){
					if(c.getString(0)==null)
							return "";
					else
							return c.getString(0);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				c.close();
			}
		return "";
	}


	/**
	 * Reads the template's cardDetails JSON, walks its templates.template array and returns the
	 * element whose templateId equals the given id ignoring case, or null when none does.
	 */
	public JSONObject getTemplateJson(String selectedTemplateId) {

		JSONObject js = null;
		JSONArray jArray = null;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String querry = null;
		String serverResponse = null;
		try {
			querry = "select cardDetails from " + TABLE_THUMBIMAGE
					+ " where " + TEMPLATE_ID + "=?";
			c = db.rawQuery(querry, new String[] { String.valueOf(selectedTemplateId) });
			int i = c.getCount();

			if (c != null && c.moveToFirst()) {
				serverResponse = c.getString(0);

			}
			js = new JSONObject(serverResponse);
			JSONObject templates;

			// A missing "templates" object throws a JSONException, which the outer catch turns
			// into a null result.
			templates = js.getJSONObject("templates");
			if (templates.has("template")) {
				jArray = templates.getJSONArray("template");
			}
			if (jArray != null) {
				for (i = 0; i < jArray.length(); i++) {
					// A malformed array element is skipped and the search moves on to the next
					// one.
					try {
						if (( jArray.getJSONObject(i)
								.getString("templateId")).equalsIgnoreCase(selectedTemplateId)) {
							return jArray.getJSONObject(i);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return null;
	}
}
