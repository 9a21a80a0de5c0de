/*
 * Stores card, template, category, profile, comment and sharing values in plain fields behind
 * getters and setters. A few constructors fill a category or template entry from a database bean
 * or from server values. The two constructors that take a URL call setBytesForImage, which fetches
 * the image over HTTP with the Apache client and keeps its bytes; they block until the download
 * ends and leave the image null if it fails. Equality and hashing use only categoryId. A lazily
 * created shared object from getInstance lets separate callers share values by writing and reading
 * the same fields; nothing enforces an order, so a reader sees whatever was set last.
 */
package com.lanvovex.holacards.TempData.Bean;

import android.graphics.Bitmap;

import com.lanvovex.holacards.database.ImageBean;
import com.lanvovex.holacards.database.TempImageBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class TempData {

	/**
	 * The shared object that getInstance returns. It is public and not final, so any code can
	 * replace it; if it is set back to null, the next getInstance call creates a fresh, empty
	 * object.
	 */
	public static TempData instance = null;

	/**
	 * Compares categoryId and nothing else. Two template entries in the same category with
	 * different template_id, names or images are therefore equal, so a List.contains or HashSet
	 * check treats them as duplicates.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument or another class gives false and skips the comparison.
		boolean status = false;
		if (o instanceof TempData) {
			TempData bean = (TempData) o;
			// Either categoryId may be null, as in instances from the empty constructor; two null
			// ids count as equal.
			if (categoryId == null ? bean.getCategoryId1() == null : categoryId.equals(bean.getCategoryId1())) {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Derived from categoryId alone to stay consistent with equals, and a null id maps to 0.
	 * setCategoryId can change this value, so only change the id while the object is not stored in
	 * a hash-based set or used as a map key; otherwise later lookups search the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return categoryId == null ? 0 : categoryId.hashCode();
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned reference
	 * change this object.
	 */
	public ArrayList<byte[]> getoverlays() {
		return overlays;
	}

	/**
	 * Returns the stored list itself, like getoverlays.
	 */
	public ArrayList<byte[]> gettransparents() {
		return transparents;
	}

	/**
	 * Holds the array the TempImageBean constructor stored, which is the reference that bean
	 * returned.
	 */
	public byte[] getPatternImage() {
		return patternImage;
	}

	/**
	 * Filled the same way as the pattern image, by the TempImageBean constructor only.
	 */
	public byte[] getPanelImage() {
		return panelImage;
	}

	/**
	 * Set from the database bean or from the cur_time argument of the seven-argument constructor.
	 * It is kept as text and never parsed here.
	 */
	public String getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * The sub-category list. setSubCategories writes it and getSubCategories reads it, although
	 * the field name differs from those accessors.
	 */
	private JSONArray jsonArray;
	/**
	 * The flag behind setImageBeanStatus and getImageBeanStatus; it starts as false.
	 */
	private boolean status;
	/**
	 * categoryId is the only key for equals and hashCode. It stays null in an object built with
	 * the empty constructor until setCategoryId is called.
	 */
	private String categoryId, parentname;
	/**
	 * Both getTemplate_Name and getTemplateName read this field.
	 */
	private String template_Name;
	/**
	 * The seven-argument constructor sets this from the same URL whose download fills thumbImage.
	 */
	private String template_Image_Url;
	private String relation, draftsOption;
	private byte[] downloadImage;
	/**
	 * Comes either from the database bean or from downloading template_Image_Url, and is null when
	 * that download fails.
	 */
	private byte[] thumbImage;
	private byte[] patternImage;
	private byte[] panelImage;
	/**
	 * Both getTemplate_id and getTemplateId return template_id.
	 */
	private String lastSyncTime, categoryName, template_id;
	private String templateName;
	/**
	 * Accessed through getCategoryImageURL and setCategoryImageURL. Setting it later does not
	 * fetch categoryImage again.
	 */
	private String categoryURL;
	/**
	 * Comes from ImageBean, from the download in the four-argument constructor, or from
	 * setcategoryImage. It can be null after a failed download.
	 */
	private byte[] categoryImage;
	private ArrayList<byte[]> overlays;
	private ArrayList<byte[]> transparents;

	/**
	 * The seven-argument constructor sets this from template_details, and getcardDetails reads it.
	 * There is no setter.
	 */
	private String cardDetails;
	private boolean friendSelected = false;
	/**
	 * Number of templates in the category, taken from ImageBean, from the card_count argument or
	 * from setTemplateCount.
	 */
	private int templateCount;
	private String cardSharingType;
	/**
	 * Kept as a String. Callers that need a number must parse it themselves.
	 */
	private String pageCount;
	private String thumbImageUrl;
	private String design_color;

	public String getDesign_color() {
		return design_color;
	}

	public void setDesign_color(String design_color) {
		this.design_color = design_color;
	}

	public String getMy_cover_url() {
		return my_cover_url;
	}

	public void setMy_cover_url(String my_cover_url) {
		this.my_cover_url = my_cover_url;
	}

	public String getMy_template_url() {
		return my_template_url;
	}

	public void setMy_template_url(String my_template_url) {
		this.my_template_url = my_template_url;
	}

	private String rec_coment;

	public String getRec_coment() {
		return rec_coment;
	}

	public void setRec_coment(String rec_coment) {
		this.rec_coment = rec_coment;
	}

	/**
	 * Leaves every reference field null, every int 0 and every boolean false. getInstance builds
	 * the shared object this way, so it starts empty.
	 */
	public TempData() {

	}

	/**
	 * Builds a category entry. It copies the id, name, image bytes and template count from the
	 * database bean and leaves all template fields null. The image array is stored as the bean
	 * returned it, not copied.
	 */
	public TempData(ImageBean bean) {
		categoryId = bean.getId();
		categoryName = bean.getName();
		categoryImage = bean.getImage();
		templateCount = bean.getTemplateCount();
	}

	/**
	 * Builds a template entry from a database TempImageBean, with the name in template_Name, which
	 * getTemplateName() reads.
	 */
	public TempData(TempImageBean bean) {
		// categoryId is copied as well, so this template entry equals any category entry that has
		// the same id.
		categoryId = bean.getCategoryId();
		template_id = bean.getTemplateId();
		template_Name = bean.getTemplateName();
		thumbImage = bean.getThumbImage();
		relation = bean.getRelation();
		// The pattern and panel bytes are set only here; this class has no setter for either.
		patternImage = bean.getPatternImage();
		panelImage = bean.getPanelImage();
		lastSyncTime = bean.getLastSyncTime();
	}

	/**
	 * Builds a category entry from server values and downloads the image before returning, so a
	 * call blocks on the network for as long as the request takes.
	 */
	public TempData(String category_id, String category_name,
			String category_url, int card_count) {
		categoryId = category_id;
		categoryName = category_name;
		// The URL is kept alongside the bytes, so getCategoryImageURL still returns it when the
		// download gave null.
		categoryURL = category_url;
		templateCount = card_count;
		// categoryImage is null if the download fails.
		categoryImage = setBytesForImage(category_url);
	}

	/**
	 * Builds a template entry from server values. design_id becomes template_id and
	 * template_details becomes cardDetails.
	 */
	public TempData(String category_id, String design_id, String template_name,
			String design_image_url, String cur_time, String relation,
			String template_details) {
		categoryId = category_id;
		template_id = design_id;
		template_Name = template_name;
		template_Image_Url = design_image_url;
		lastSyncTime = cur_time;
		this.relation = relation;
		this.cardDetails = template_details;
		// The download runs after every other field is set, so a failed download leaves a complete
		// entry whose only gap is a null thumbImage.
		this.thumbImage = setBytesForImage(design_image_url);
	}

	/** Downloads the image at the given URL; returns its bytes, or null if the request fails. */
	public byte[] setBytesForImage(String categoryImageURL) {
		// This stays null on every path that does not reach toByteArray, and that null is what
		// callers receive on failure.
		byte[] imageBytes = null;
		try {
			// A new client is created for each call, so separate downloads share no connection
			// state.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// A malformed URL or a network failure throws here or in execute. The catch below
			// turns either one into a null result.
			HttpGet request = new HttpGet(categoryImageURL);
			HttpResponse response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Only status 200 is accepted. Any other code, such as 404 or 500, returns null
			// without reading the body.
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream imageStream = entity.getContent();
				try {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					// The body is copied in chunks of up to 8192 bytes. A read can return fewer
					// bytes than that, so only the first n bytes of each chunk are written. For
					// example, a 20000-byte body might arrive as 8192, 8192 and 3616 bytes before
					// read returns -1.
					byte[] chunk = new byte[8192];
					int n;
					while ((n = imageStream.read(chunk)) != -1) {
						buffer.write(chunk, 0, n);
					}
					// An empty body gives a zero-length array, not null, so callers that need an
					// image must check the length as well as null.
					imageBytes = buffer.toByteArray();
				} finally {
					// Closing in finally releases the stream even when a read throws; that
					// exception still reaches the outer catch.
					imageStream.close();
				}
			}
		} catch (Exception e) {
			// Errors are printed and then swallowed, so a caller cannot tell a network error from
			// a non-200 response; both give null.
			e.printStackTrace();
		}
		return imageBytes;
	}

	private String Template_type;
	private String Facebook_relation;
	private String Facebook_gender;
	private String Facebook_age;
	/**
	 * The today, week and month groups each hold a relation, a gender and an age as text, with
	 * matching getters and setters further down. This class only stores them.
	 */
	private String Today_Relationship;
	private String Today_gender;
	private String Today_age;
	private String week_Relationship;
	private String week_gender;
	private String week_age;
	private String month_relation;
	private String month_gender;
	private String month_age;
	/**
	 * Bitmaps are held by reference, not copied. While the shared object from getInstance holds
	 * one, that bitmap stays reachable.
	 */
	private Bitmap priview_bitmap;
	private String fb_templateid;
	private String fb_templateimageurl;
	private String fb_templatetype;
	private String fb_templatename;
	private Bitmap gallery_bitmap;
	private String fb_zipurl;
	private int priview_tag;
	private String fb_weburl;
	private String dashbord_categoryId;
	private String dashbord_categoryname;

	private String dashbord_categoryUrl;
	/**
	 * The week, month and today groups each store a Facebook id, name, picture and birthday as
	 * strings, set and read only through their accessors.
	 */
	private String week_fb_bday;
	private String week_fb_id;
	private String week_fb_name;
	private String weekfb_picture;
	private String month_fb_id;
	private String month_fb_name;
	private String month_fb_picture;
	private String month_fb_bday;;
	private String today_fb_name;
	private String today_fb_bday;
	private String today_fb_id;
	private String today_fb_picture;
	private int menu_hide;
	private int checking_zip_item;
	private String fb_bitmap_url;
	private int fb_zip_check;
	private int frnd_relation;
	/**
	 * Zip_imagecount is text even though it holds a count, and getZip_imagecount returns it
	 * unparsed.
	 */
	private String rec_id, Zip_imagecount;
	private int card;
	private int zip_download_unlock;

	private String rec_cardName;
	private String rec_cardURL;
	private String rec_createDateTime;
	private String rec_designer;
	private String rec_templateUrl;
	private String rec_likes;

	private String likedStatus;

	private String like_count;
	private String comment_count;

	private String recomnd;
	private int zip_category;

	/**
	 * These two are declared here, but their accessors are near the top of the class.
	 */
	private String my_template_url, my_cover_url;

	/**
	 * Separate from likedStatus. Each has its own accessors, and nothing here copies one into the
	 * other.
	 */
	private String Rec_likedStatus;

	public String getRec_likedStatus() {
		return Rec_likedStatus;
	}

	public void setRec_likedStatus(String rec_likedStatus) {
		Rec_likedStatus = rec_likedStatus;
	}

	public String getCard_Viewd() {
		return Card_Viewd;
	}

	public void setCard_Viewd(String card_Viewd) {
		Card_Viewd = card_Viewd;
	}

	private String Card_Viewd;

	private String replaced_image;

	public String getReplaced_image() {
		return replaced_image;
	}

	public void setReplaced_image(String replaced_image) {
		this.replaced_image = replaced_image;
	}

	/**
	 * An integer count that is separate from the String like_count; setting one does not update
	 * the other.
	 */
	private int like_counts;
	private int newfriend_count;
	private String mycard_OwnerId;
	private String card_status;
	private String panel_name;

	private String designed_name;

	public String getDesigned_name() {
		return designed_name;
	}

	public void setDesigned_name(String designed_name) {
		this.designed_name = designed_name;
	}

	public String getPanel_name() {
		return panel_name;
	}

	public void setPanel_name(String panel_name) {
		this.panel_name = panel_name;
	}

	public String getCard_status() {
		return card_status;
	}

	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}

	public String getRecomnd() {
		return recomnd;
	}

	public void setRecomnd(String recomnd) {
		this.recomnd = recomnd;
	}

	public int getLike_counts() {
		return like_counts;
	}

	public void setLike_counts(int like_counts) {
		this.like_counts = like_counts;
	}

	public int getNewfriend_count() {
		return newfriend_count;
	}

	public void setNewfriend_count(int newfriend_count) {
		this.newfriend_count = newfriend_count;
	}

	public String getMycard_OwnerId() {
		return mycard_OwnerId;
	}

	public void setMycard_OwnerId(String mycard_OwnerId) {
		this.mycard_OwnerId = mycard_OwnerId;
	}

	public String getCommentDateTime() {
		return commentDateTime;
	}

	public void setCommentDateTime(String commentDateTime) {
		this.commentDateTime = commentDateTime;
	}

	private String commentDateTime;

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getLikedStatus() {
		return likedStatus;
	}

	public void setLikedStatus(String likedStatus) {
		this.likedStatus = likedStatus;
	}

	public String getComnt_count() {
		return comnt_count;
	}

	public void setComnt_count(String comnt_count) {
		this.comnt_count = comnt_count;
	}

	/**
	 * Separate from comment_count, with its own accessors. The two are not kept in step.
	 */
	private String comnt_count;

	private String comment_Card_Id;

	public String getComment_Card_Id() {
		return comment_Card_Id;
	}

	public void setComment_Card_Id(String comment_Card_Id) {
		this.comment_Card_Id = comment_Card_Id;
	}

	public String getCard_Owner_Id() {
		return card_Owner_Id;
	}

	public void setCard_Owner_Id(String card_Owner_Id) {
		this.card_Owner_Id = card_Owner_Id;
	}

	private String card_Owner_Id;

	private String CardorRecived;
	private String fb_post_id;
	private String fb_fullname;

	public String getFb_fullname() {
		return fb_fullname;
	}

	public void setFb_fullname(String fb_fullname) {
		this.fb_fullname = fb_fullname;
	}

	public String getCardorRecived() {
		return CardorRecived;
	}

	public void setCardorRecived(String cardorRecived) {
		CardorRecived = cardorRecived;
	}

	public String getFb_post_id() {
		return fb_post_id;
	}

	public void setFb_post_id(String fb_post_id) {
		this.fb_post_id = fb_post_id;
	}

	public boolean getCard_status(String cardStatus) {
		return false;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getRec_cardName() {
		return rec_cardName;
	}

	public void setRec_cardName(String rec_cardName) {
		this.rec_cardName = rec_cardName;
	}

	public String getRec_cardURL() {
		return rec_cardURL;
	}

	public void setRec_cardURL(String rec_cardURL) {
		this.rec_cardURL = rec_cardURL;
	}

	public String getRec_createDateTime() {
		return rec_createDateTime;
	}

	public void setRec_createDateTime(String rec_createDateTime) {
		this.rec_createDateTime = rec_createDateTime;
	}

	public String getRec_designer() {
		return rec_designer;
	}

	public void setRec_designer(String rec_designer) {
		this.rec_designer = rec_designer;
	}

	public String getRec_templateUrl() {
		return rec_templateUrl;
	}

	public void setRec_templateUrl(String rec_templateUrl) {
		this.rec_templateUrl = rec_templateUrl;
	}

	public String getRec_likes() {
		return rec_likes;
	}

	public void setRec_likes(String rec_likes) {
		this.rec_likes = rec_likes;
	}

	public int getFrnd_relation() {
		return frnd_relation;
	}

	public void setFrnd_relation(int frnd_relation) {
		this.frnd_relation = frnd_relation;
	}

	public int getPriview_tag() {
		return priview_tag;
	}

	public void setPriview_tag(int priview_tag) {
		this.priview_tag = priview_tag;
	}

	public String getWeek_fb_name() {
		return week_fb_name;
	}

	public void setWeek_fb_name(String week_fb_name) {
		this.week_fb_name = week_fb_name;
	}

	public String getWeek_fb_bday() {
		return week_fb_bday;
	}

	public void setWeek_fb_bday(String week_fb_bday) {
		this.week_fb_bday = week_fb_bday;
	}

	public String getWeek_fb_id() {
		return week_fb_id;
	}

	public void setWeek_fb_id(String week_fb_id) {
		this.week_fb_id = week_fb_id;
	}

	public String getWeekfb_picture() {
		return weekfb_picture;
	}

	public void setWeekfb_picture(String weekfb_picture) {
		this.weekfb_picture = weekfb_picture;
	}

	public String getMonth_fb_name() {
		return month_fb_name;
	}

	public void setMonth_fb_name(String month_fb_name) {
		this.month_fb_name = month_fb_name;
	}

	public String getMonth_fb_bday() {
		return month_fb_bday;
	}

	public void setMonth_fb_bday(String month_fb_bday) {
		this.month_fb_bday = month_fb_bday;
	}

	public String getMonth_fb_id() {
		return month_fb_id;
	}

	public void setMonth_fb_id(String month_fb_id) {
		this.month_fb_id = month_fb_id;
	}

	public String getMonth_fb_picture() {
		return month_fb_picture;
	}

	public void setMonth_fb_picture(String month_fb_picture) {
		this.month_fb_picture = month_fb_picture;
	}

	public String getToday_fb_name() {
		return today_fb_name;
	}

	public void setToday_fb_name(String today_fb_name) {
		this.today_fb_name = today_fb_name;
	}

	public String getToday_fb_bday() {
		return today_fb_bday;
	}

	public void setToday_fb_bday(String today_fb_bday) {
		this.today_fb_bday = today_fb_bday;
	}

	public String getToday_fb_id() {
		return today_fb_id;
	}

	public void setToday_fb_id(String today_fb_id) {
		this.today_fb_id = today_fb_id;
	}

	public String getToday_fb_picture() {
		return today_fb_picture;
	}

	public void setToday_fb_picture(String today_fb_picture) {
		this.today_fb_picture = today_fb_picture;
	}

	public String getDashbord_categoryUrl() {
		return dashbord_categoryUrl;
	}

	public void setDashbord_categoryUrl(String dashbord_categoryUrl) {
		this.dashbord_categoryUrl = dashbord_categoryUrl;
	}

	public String getDashbord_categoryname() {
		return dashbord_categoryname;
	}

	public void setDashbord_categoryname(String dashbord_categoryname) {
		this.dashbord_categoryname = dashbord_categoryname;
	}

	public String getDashbord_categoryId() {
		return dashbord_categoryId;
	}

	public void setDashbord_categoryId(String dashbord_categoryId) {
		this.dashbord_categoryId = dashbord_categoryId;
	}

	public Bitmap getGallery_bitmap() {
		return gallery_bitmap;
	}

	public void setGallery_bitmap(Bitmap gallery_bitmap) {
		this.gallery_bitmap = gallery_bitmap;
	}

	public String getFacebook_age() {
		return Facebook_age;
	}

	public void setFacebook_age(String facebook_age) {
		Facebook_age = facebook_age;
	}

	public String getFacebook_gender() {
		return Facebook_gender;
	}

	public void setFacebook_gender(String facebook_gender) {
		Facebook_gender = facebook_gender;
	}

	public String getFacebook_relation() {
		return Facebook_relation;
	}

	public void setFacebook_relation(String facebook_relation) {
		Facebook_relation = facebook_relation;
	}

	public String getTemplate_type() {
		return Template_type;
	}

	public void setTemplate_type(String template_type) {
		Template_type = template_type;
	}

	public String getWeek_Relationship() {
		return week_Relationship;
	}

	public void setWeek_Relationship(String week_Relationship) {
		this.week_Relationship = week_Relationship;
	}

	public String getWeek_gender() {
		return week_gender;
	}

	public void setWeek_gender(String week_gender) {
		this.week_gender = week_gender;
	}

	public String getWeek_age() {
		return week_age;
	}

	public void setWeek_age(String week_age) {
		this.week_age = week_age;
	}

	public String getMonth_relation() {
		return month_relation;
	}

	public void setMonth_relation(String month_relation) {
		this.month_relation = month_relation;
	}

	public String getMonth_gender() {
		return month_gender;
	}

	public void setMonth_gender(String month_gender) {
		this.month_gender = month_gender;
	}

	public String getMonth_age() {
		return month_age;
	}

	public void setMonth_age(String month_age) {
		this.month_age = month_age;
	}

	public String getToday_Relationship() {
		return Today_Relationship;
	}

	public void setToday_Relationship(String today_Relationship) {
		Today_Relationship = today_Relationship;
	}

	public String getToday_gender() {
		return Today_gender;
	}

	public void setToday_gender(String today_gender) {
		Today_gender = today_gender;
	}

	public String getToday_age() {
		return Today_age;
	}

	public void setToday_age(String today_age) {
		Today_age = today_age;
	}

	public int getChek_web_status() {
		return chek_web_status;
	}

	public void setChek_web_status(int chek_web_status) {
		this.chek_web_status = chek_web_status;
	}

	private int chek_web_status;

	public String getTemplate_thumbline_url() {
		return Template_thumbline_url;
	}

	public void setTemplate_thumbline_url(String template_thumbline_url) {
		Template_thumbline_url = template_thumbline_url;
	}

	private String Template_thumbline_url;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	private String data;

	public String getFb_urls() {
		return fb_urls;
	}

	public void setFb_urls(String fb_urls) {
		this.fb_urls = fb_urls;
	}

	private String fb_urls;

	public int getChanges_data() {
		return changes_data;
	}

	public void setChanges_data(int changes_data) {
		this.changes_data = changes_data;
	}

	public String getPicture_data() {
		return picture_data;
	}

	public void setPicture_data(String picture_data) {
		this.picture_data = picture_data;
	}

	private String picture_data;
	/**
	 * This field is public, so code can write it directly and skip setChanges_data.
	 */
	public int changes_data;

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	private String cover_url;

	public int getImage_swiper() {
		return Image_swiper;
	}

	public void setImage_swiper(int image_swiper) {
		Image_swiper = image_swiper;
	}

	private int Image_swiper;

	public String getProfile_id() {
		return profile_id;
	}

	public void setProfile_id(String profile_id) {
		this.profile_id = profile_id;
	}

	private String profile_id;
	private String Comment_By;

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	private String Comment;

	public String getComment_By() {
		return Comment_By;
	}

	public void setComment_By(String comment_By) {
		Comment_By = comment_By;
	}

	public String getComt_email() {
		return comt_email;
	}

	public void setComt_email(String comt_email) {
		this.comt_email = comt_email;
	}

	private String comt_email;
	private int checking_zip;

	public String getBorder_uri() {
		return border_uri;
	}

	public void setBorder_uri(String border_uri) {
		this.border_uri = border_uri;
	}

	private String border_uri;

	public int getAlert_value() {
		return alert_value;
	}

	public void setAlert_value(int alert_value) {
		this.alert_value = alert_value;
	}

	private int alert_value;
	/**
	 * Both bitmaps are stored by reference. Their setters replace the reference and do nothing
	 * else.
	 */
	private Bitmap border, editing_bitmap;
	private int priview_check;

	public int getPriview_check() {
		return priview_check;
	}

	/**
	 * Spelled Preview, while the field and getter use Priview; all three refer to priview_check.
	 */
	public void setPreview_check(int priview_check) {
		this.priview_check = priview_check;
	}

	public int getCheking_for_zip_data() {
		return cheking_for_zip_data;
	}

	public void setCheking_for_zip_data(int cheking_for_zip_data) {
		this.cheking_for_zip_data = cheking_for_zip_data;
	}

	private int cheking_for_zip_data;

	public int getChecking_zip() {
		return checking_zip;
	}

	/**
	 * Stores into checking_zip. checking_zip_item and cheking_for_zip_data are separate fields
	 * with their own accessors.
	 */
	public void setChecking_zip(int checking_zip2) {
		this.checking_zip = checking_zip2;
	}

	public int getChecking_border() {
		return checking_border;
	}

	public void setChecking_border(int checking_border) {
		this.checking_border = checking_border;
	}

	private int checking_border;

	public Bitmap getBorder() {
		return border;
	}

	public void setBorder(Bitmap bitmap) {
		border = bitmap;
	}

	public Bitmap getEditing_bitmap() {
		return editing_bitmap;
	}

	public void setEditing_bitmap(Bitmap editing_bitmap) {
		this.editing_bitmap = editing_bitmap;
	}

	/** Code for android device id */
	private String Device_id;
	private String Device_Seriol_Number;

	public String getDevice_id() {
		return Device_id;
	}

	public void setDevice_id(String device_id) {
		Device_id = device_id;
	}

	public String getDevice_Seriol_Number() {
		return Device_Seriol_Number;
	}

	public void setDevice_Seriol_Number(String device_Seriol_Number) {
		Device_Seriol_Number = device_Seriol_Number;
	}

	/** End, Device id **/

	public Bitmap getPriview_bitmap() {
		return priview_bitmap;
	}

	public void setPriview_bitmap(Bitmap priview_bitmap) {
		this.priview_bitmap = priview_bitmap;
	}

	private String profile_name;
	private String profile_email;
	private String profile_picture;
	private int image_id;;

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public String getProfile_name() {
		return profile_name;
	}

	public void setProfile_name(String profile_name) {
		this.profile_name = profile_name;
	}

	public String getProfile_email() {
		return profile_email;
	}

	public void setProfile_email(String profile_email) {
		this.profile_email = profile_email;
	}

	public String getProfile_picture() {
		return profile_picture;
	}

	public void setProfile_picture(String profile_picture) {
		this.profile_picture = profile_picture;
	}

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	private String sender_name, sender_email;;

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getSender_email() {
		return sender_email;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}

	private int file_info;

	public int getFile_info() {
		return file_info;
	}

	public void setFile_info(int file_info) {
		this.file_info = file_info;
	}

	private String zipping_file;

	public String getZipping_file() {
		return zipping_file;
	}

	public void setZipping_file(String zipping_file) {
		this.zipping_file = zipping_file;
	}

	private String Template_url;

	public String getTemplate_url() {
		return Template_url;
	}

	public void setTemplate_url(String template_url) {
		Template_url = template_url;
	}

	private String data_file;

	public String getData_file() {
		return data_file;
	}

	public void setData_file(String data_file) {
		this.data_file = data_file;
	}

	private int differ_val;

	public int getDiffer_val() {
		return differ_val;
	}

	public void setDiffer_val(int differ_val) {
		this.differ_val = differ_val;
	}

	/**
	 * Reads rd_data; the accessor name and the field name differ.
	 */
	public String getRadio_data() {
		return rd_data;
	}

	public void setRadio_data(String rd_data) {
		this.rd_data = rd_data;
	}

	private String rd_data;

	public String getEdited_data() {
		return edited_data;
	}

	public void setEdited_data(String edited_data) {
		this.edited_data = edited_data;
	}

	private String edited_data;

	public int getCheck_Data_info() {
		return Check_Data_info;
	}

	public void setCheck_Data_info(int check_Data_info) {
		Check_Data_info = check_Data_info;
	}

	private int Check_Data_info;

	public int getCh_data() {
		return ch_data;
	}

	public void setCh_data(int ch_data) {
		this.ch_data = ch_data;
	}

	private int ch_data;

	public String getFacebook_id() {
		return facebook_id;
	}

	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	public String getFacebook_bdate() {
		return facebook_bdate;
	}

	public void setFacebook_bdate(String facebook_bdate) {
		this.facebook_bdate = facebook_bdate;
	}

	public String getFacebook_picture() {
		return facebook_picture;
	}

	public void setFacebook_picture(String facebook_picture) {
		this.facebook_picture = facebook_picture;
	}

	public String getFacebook_name() {
		return facebook_name;
	}

	public void setFacebook_name(String facebook_name) {
		this.facebook_name = facebook_name;
	}

	private String facebook_id;
	private String facebook_bdate;
	private String facebook_picture;
	private String facebook_name;

	public int getValidate() {
		return validate;
	}

	public void setValidate(int validate2) {
		this.validate = validate2;
	}

	private int validate;

	public String getViewd_Status() {
		return Viewd_Status;
	}

	public void setViewd_Status(String viewd_Status) {
		Viewd_Status = viewd_Status;
	}

	private String Viewd_Status;

	public int getVerticle_image() {
		return verticle_image;
	}

	public void setVerticle_image(int verticle_image) {
		this.verticle_image = verticle_image;
	}

	public Bitmap getBack_image() {
		return back_image;
	}

	/**
	 * Stores the given bitmap as back_image; the parameter name does not match the field.
	 */
	public void setBack_image(Bitmap current_bitmap) {
		this.back_image = current_bitmap;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public int getDyn_categiry_id() {
		return Dyn_categiry_id;
	}

	public void setDyn_categiry_id(int dyn_categiry_id) {
		Dyn_categiry_id = dyn_categiry_id;
	}

	public int getDyn_template_id() {
		return Dyn_template_id;
	}

	public void setDyn_template_id(int dyn_template_id) {
		Dyn_template_id = dyn_template_id;
	}

	public String getTheme_url() {
		return theme_url;
	}

	public void setTheme_url(String theme_url) {
		this.theme_url = theme_url;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public void setTheme_name(String theme_name) {
		this.theme_name = theme_name;
	}

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	private String theme_id;
	private String theme_name;
	private String theme_url;
	private int Dyn_categiry_id;
	private int Dyn_template_id;
	private String image_path;
	private Bitmap back_image;
	private int verticle_image;

	/**
	 * A generic type and value pair. The String field value is shadowed by int parameters named
	 * value in setText_check, setZip_download_unlock and setMenu_hide.
	 */
	private String type, value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns the same field as getTemplateId.
	 */
	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getTemplate_Name() {
		return template_Name;
	}

	public void setTemplate_Name(String template_Name) {
		this.template_Name = template_Name;
	}

	public String getTemplate_Image_Url() {
		return template_Image_Url;
	}

	public void setTemplate_Image_Url(String template_Image_Url) {
		this.template_Image_Url = template_Image_Url;
	}

	public String getTemplate_weburl() {
		return template_weburl;
	}

	public void setTemplate_weburl(String template_weburl) {
		this.template_weburl = template_weburl;
	}

	public String getTemplate_zipurl() {
		return template_zipurl;
	}

	public void setTemplate_zipurl(String template_zipurl) {
		this.template_zipurl = template_zipurl;
	}

	private String template_weburl, template_zipurl;

	/**
	 * Returns the same value as getCategoryId1, which equals calls on the other object.
	 */
	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Changes only the name. categoryId, and therefore equality, is left as it was.
	 */
	public void setCategoryName(String design_card_name) {
		categoryName = design_card_name;

	}

	public String getCategoryImageURL() {
		return categoryURL;
	}

	/**
	 * Replaces only the stored URL. categoryImage keeps whatever bytes came from the earlier URL.
	 */
	public void setCategoryImageURL(String design_card_url) {
		categoryURL = design_card_url;
	}

	private String site_name;

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	private int social_icon;

	public int getSocial_icon() {
		return social_icon;
	}

	public void setSocial_icon(int social_icon) {
		this.social_icon = social_icon;
	}

	/**
	 * The saved-card group: creation date, name, URL and id, all stored as text.
	 */
	private String saved_Created_Date;
	private String saved_Card_Name;
	private String saved_Card_Url;
	private String saved_Card_id;

	public String getSaved_Card_Name() {
		return saved_Card_Name;
	}

	public void setSaved_Card_Name(String saved_Card_Name2) {
		this.saved_Card_Name = saved_Card_Name2;
	}

	public String getSaved_Card_Url() {
		return saved_Card_Url;
	}

	public void setSaved_Card_Url(String saved_Card_Url2) {
		this.saved_Card_Url = saved_Card_Url2;
	}

	public String getSaved_Created_Date() {
		return saved_Created_Date;
	}

	public void setSaved_Created_Date(String createdDate) {
		saved_Created_Date = createdDate;
	}

	/**
	 * Creates the shared object on the first call and returns that same object on later calls,
	 * unless instance has been reassigned. A value one caller sets is therefore what the next
	 * caller reads.
	 */
	public static TempData getInstance() {
		if (instance == null) {
			instance = new TempData();
		}
		return instance;
	}

	public String getSaved_Card_id() {
		return saved_Card_id;
	}

	public void setSaved_Card_id(String saved_Card_id2) {
		this.saved_Card_id = saved_Card_id2;
	}

	public int getValue_is() {
		return Value_is;
	}

	public void setValue_is(int value_is) {
		Value_is = value_is;
	}

	/**
	 * An int unrelated to the String field value, despite the similar name.
	 */
	private int Value_is;

	/* Code for Music. */
	public String getMelody_name() {
		return melody_name;
	}

	public void setMelody_name(String melody_name) {
		this.melody_name = melody_name;
	}

	public String getMelody_url() {
		return melody_url;
	}

	public void setMelody_url(String melody_url) {
		this.melody_url = melody_url;
	}

	private String melody_name;
	private String melody_url;
	/* End of Music. */

	/* Code for Colour Value. */
	public int getColour_checking() {
		return colour_checking;
	}

	public void setColour_checking(int colour_checking) {
		this.colour_checking = colour_checking;
	}

	private int colour_checking;

	/* End of Colour Value. */

	/* Code for Text Box Visiblity. */
	public int getText_check() {
		return text_check;
	}

	/**
	 * The parameter value shadows the String field value, so this assignment uses the int
	 * parameter.
	 */
	public void setText_check(int value) {
		this.text_check = value;
	}

	private int text_check;
	/* End of Text Box Visibility. */

	/* Code for Zip data unlock. */
	public int getZip_download_unlock() {
		return zip_download_unlock;
	}

	/**
	 * As in setText_check, the int parameter value shadows the String field of the same name.
	 */
	public void setZip_download_unlock(int value) {
		this.zip_download_unlock = value;
	}

	/* End of Zip data unlock. */

	public int getMenu_hide() {
		return menu_hide;
	}

	/**
	 * The int parameter value shadows the String field, and menu_hide receives the parameter.
	 */
	public void setMenu_hide(int value) {
		this.menu_hide = value;
	}

	/* Code for Stroke Value. */
	public int getDesign_stroke() {
		return design_stroke;
	}

	public void setDesign_stroke(int design_stroke) {
		this.design_stroke = design_stroke;
	}

	private int design_stroke;
	/* End of Stroke Value. */

	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public int getChecking_zip_item() {
		return checking_zip_item;
	}

	public void setChecking_zip_item(int checking_zip_item) {
		this.checking_zip_item = checking_zip_item;
	}

	public String getFb_bitmap_url() {
		return fb_bitmap_url;
	}

	public void setFb_bitmap_url(String bitmap_url) {
		this.fb_bitmap_url = bitmap_url;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String name) {
		this.image_name = name;
	}

	public Bitmap getSetting_bitmap() {
		return setting_bitmap;
	}

	public void setSetting_bitmap(Bitmap bitmap) {
		this.setting_bitmap = bitmap;
	}

	private Bitmap setting_bitmap;
	private String image_name;

	public String getZip_imagecount() {
		return Zip_imagecount;
	}

	public void setZip_imagecount(String zip_imagecount) {
		Zip_imagecount = zip_imagecount;
	}

	public String getPage_No() {
		return page_No;
	}

	public void setPage_No(String page_No) {
		this.page_No = page_No;
	}

	public String getPage_imageCount() {
		return page_imageCount;
	}

	public void setPage_imageCount(String page_imageCount) {
		this.page_imageCount = page_imageCount;
	}

	public String getPage_page1ImgValue1() {
		return page_page1ImgValue1;
	}

	public void setPage_page1ImgValue1(String page_page1ImgValue1) {
		this.page_page1ImgValue1 = page_page1ImgValue1;
	}

	public String getPage_page1ImgUrl1() {
		return page_page1ImgUrl1;
	}

	public void setPage_page1ImgUrl1(String page_page1ImgUrl1) {
		this.page_page1ImgUrl1 = page_page1ImgUrl1;
	}

	private String page_No;
	private String page_imageCount;
	private String page_page1ImgValue1;
	private String page_page1ImgUrl1;

	public int getZip_category() {
		return zip_category;
	}

	public void setZip_category(int zip_category) {
		this.zip_category = zip_category;
	}

	public int getFb_zip_check() {
		return fb_zip_check;
	}

	public void setFb_zip_check(int fb_zip_check) {
		this.fb_zip_check = fb_zip_check;
	}

	public String getFb_templatetype() {
		return fb_templatetype;
	}

	public void setFb_templatetype(String fb_templatetype2) {
		fb_templatetype = fb_templatetype2;
	}

	public String getFb_templatename() {
		return fb_templatename;
	}

	public void setFb_templatename(String fb_templatename2) {
		this.fb_templatename = fb_templatename2;
	}

	public String getFb_zipurl() {
		return fb_zipurl;
	}

	public void setFb_zipurl(String fb_zipurl2) {
		this.fb_zipurl = fb_zipurl2;
	}

	public String getFb_weburl() {
		return fb_weburl;
	}

	public void setFb_weburl(String fb_weburl2) {
		this.fb_weburl = fb_weburl2;
	}

	public String getFb_templateimageurl() {
		return fb_templateimageurl;
	}

	public void setFb_templateimageurl(String fb_templateimageurl2) {
		this.fb_templateimageurl = fb_templateimageurl2;
	}

	public String getFb_templateid() {
		return fb_templateid;
	}

	public void setFb_templateid(String fb_templateid2) {
		this.fb_templateid = fb_templateid2;
	}

	/**
	 * Sharing fields. editoptions starts at 0 and showFBFriendName at false until their setters
	 * run.
	 */
	private String mailSubject;
	private String cardImageUrl;
	private String fbImageUrl;
	private String Sharefrom;
	private int editoptions;
	private boolean showFBFriendName;

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	/**
	 * Stores the given array directly, not a copy.
	 */
	public void setcategoryImage(byte[] categoryImage) {
		this.categoryImage = categoryImage;
	}

	public int getTemplateCount() {
		return templateCount;
	}

	/**
	 * Accepts any int, negative values included; nothing here checks the range.
	 */
	public void setTemplateCount(int categoryCardCount) {
		this.templateCount = categoryCardCount;
	}

	public String getCardSharingType() {
		return cardSharingType;
	}

	public void setCardSharingType(String cardSharingType) {
		this.cardSharingType = cardSharingType;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getFbImageUrl() {
		return fbImageUrl;
	}

	public void setFbImageUrl(String fbImageUrl) {
		this.fbImageUrl = fbImageUrl;
	}

	public String getSharefrom() {
		return Sharefrom;
	}

	public void setSharefrom(String Sharefrom) {
		this.Sharefrom = Sharefrom;
	}

	public int getEditoptions() {
		return editoptions;
	}

	public void setEditoptions(int editoptions2) {
		this.editoptions = editoptions2;
	}

	/**
	 * Named with get rather than is, unlike isShowFBFriendName; it still returns the boolean
	 * friendSelected.
	 */
	public boolean getFriendSelected() {
		return friendSelected;
	}

	public void setFriendSelected(boolean friendSelected) {
		this.friendSelected = friendSelected;
	}

	public boolean isShowFBFriendName() {
		return showFBFriendName;
	}

	public void setShowFBFriendName(boolean showFBFriendName) {
		this.showFBFriendName = showFBFriendName;
	}

	public String getCardImageUrl() {
		return cardImageUrl;
	}

	/**
	 * Stores into cardImageUrl. fbImageUrl is a separate field set by setFbImageUrl, whatever the
	 * parameter name suggests.
	 */
	public void setCardImageUrl(String fb_url) {
		this.cardImageUrl = fb_url;
	}

	/**
	 * Returns template_id, the same value as getTemplate_id.
	 */
	public String getTemplateId() {
		return template_id;
	}

	/**
	 * equals calls this on the object it is compared with.
	 */
	public String getCategoryId1() {
		return categoryId;
	}

	/**
	 * Returns the stored array itself, which is null when the download in the seven-argument
	 * constructor failed.
	 */
	public byte[] getThumbImage() {
		return thumbImage;
	}

	/**
	 * Reads template_Name, which the TempImageBean and seven-argument constructors and
	 * setTemplate_Name() set. It does not read templateName.
	 */
	public String getTemplateName() {
		return template_Name;
	}

	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	public String getRelation() {
		return relation;
	}

	/**
	 * Returns the template_details text from the seven-argument constructor, or null for entries
	 * built any other way.
	 */
	public String getcardDetails() {
		return cardDetails;
	}

	/**
	 * Changes the equality and hash key; see hashCode before calling this on an object held in a
	 * hash-based collection.
	 */
	public void setCategoryId(String catogeryId) {
		this.categoryId = catogeryId;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public String getParentname() {
		return parentname;
	}

	/**
	 * Stores the array itself, so later edits to that JSONArray show through getSubCategories.
	 */
	public void setSubCategories(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public JSONArray getSubCategories() {
		return jsonArray;
	}

	/**
	 * Writes the status field. It is unrelated to the local variables named status in equals and
	 * setBytesForImage.
	 */
	public void setImageBeanStatus(boolean status) {
		this.status = status;
	}

	public boolean getImageBeanStatus() {
		return this.status;
	}

	/**
	 * Can be null when the image download failed or the entry was built without an image.
	 */
	public byte[] getCategoryImage() {
		return categoryImage;
	}

	private String albumName;
	private String albumId;

	public void setAlbumName(String albumname) {
		this.albumName = albumname;
	}

	/**
	 * Spelled ID in the setter and Id in the getter; both use albumId.
	 */
	public void setAlbumID(String albumID) {
		this.albumId = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumId() {
		return albumId;
	}

	/**
	 * Stores the drafts option text. No constructor sets it, so it stays null until this is
	 * called.
	 */
	public void setDraftsOption(String draftsoption) {
		this.draftsOption = draftsoption;
	}

	public String getDraftsOption() {
		return draftsOption;
	}

}
