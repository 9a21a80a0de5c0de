/*
 * Keeps a large set of card, template, profile, comment and social values in one shared object
 * that separate parts of the app can write and read. The shared object comes from getInstance,
 * which creates it on first use, and can be replaced through setInstance or by assigning the
 * public static field. A value set by one caller stays visible to every later reader of that
 * object until it is overwritten, because nothing in the class resets fields between uses. The
 * getter and setter pairs store and return values directly, with no validation, parsing or
 * copying. Fields that were never set hold Java defaults: null for Strings and Bitmaps, 0 for ints
 * and false for booleans.
 */
package com.lanvovex.holacards.TempData.Bean;

import android.graphics.Bitmap;

/**
 * Nearly all state lives in instance fields. The class declares no constructor, so Java's implicit
 * public no-argument constructor also lets code build separate objects that do not share values
 * with the one returned by getInstance.
 */
public class CardInfo {

    /**
     * This is the shared object handed out by getInstance. The field is public and not final, so
     * code can read or overwrite it directly. Assigning null here makes the next getInstance call
     * build a fresh object with every field back at its default, and all values stored so far are
     * dropped.
     */
    public static CardInfo instance = null;

    /**
     * Stored as given, with no format check. It stays null until setMailSubject runs, so code that
     * builds text from it must handle null.
     */
    private String mailSubject;

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    /**
     * Because this is an int, it reads 0 both when it was never set and when it was set to zero,
     * and this field alone cannot tell those two cases apart.
     */
    private int categoryCardCount;

    public int getCategoryCardCount() {
        return categoryCardCount;
    }

    public void setCategoryCardCount(int categoryCardCount) {
        this.categoryCardCount = categoryCardCount;
    }

    private String cardSharingType;

    public String getCardSharingType() {
        return cardSharingType;
    }

    public void setCardSharingType(String cardSharingType) {
        this.cardSharingType = cardSharingType;
    }

    /**
     * The count is kept as a String, not a number, so callers must parse it themselves. For
     * example, Integer.parseInt("3") gives 3, while parsing null or non-digit text throws
     * NumberFormatException.
     */
    private String pageCount;

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The color is held as text exactly as the writer supplied it. This class never parses it, so
     * readers get back whatever form the writer used.
     */
    private String design_color;

    public String getDesign_color() {
        return design_color;
    }

    public void setDesign_color(String design_color) {
        this.design_color = design_color;
    }

    /**
     * These URLs are plain Strings and no URL object is built, so malformed values are accepted
     * here without any check. The two fields are set independently, and setting one leaves the
     * other unchanged.
     */
    private String my_cover_url;
    private String my_template_url;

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

    /**
     * rec_coment is a separate field from Comment further down, so a value written through one
     * pair of accessors cannot be read through the other.
     */
    private String rec_coment;
    private String cover_url;

    public String getRec_coment() {
        return rec_coment;
    }

    public void setRec_coment(String rec_coment) {
        this.rec_coment = rec_coment;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    /**
     * This field is public and also has accessors, so a direct write such as info.changes_data = 2
     * skips setChanges_data. Both routes use the same storage, so getChanges_data then returns 2.
     */
    public int changes_data;
    private String picture_data;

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

    /**
     * The field name starts with a capital letter and the setter parameter does not. In
     * setImage_swiper the bare name Image_swiper therefore refers to the field, and no this.
     * qualifier is needed.
     */
    private int Image_swiper;

    public int getImage_swiper() {
        return Image_swiper;
    }

    public void setImage_swiper(int image_swiper) {
        Image_swiper = image_swiper;
    }

    /**
     * These accessors appear above the profile_id declaration. Java resolves field names anywhere
     * in the class body, so the order has no effect.
     */
    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    private String profile_id;
    /**
     * Comment and Comment_By are declared apart but written by separate setters, and filling one
     * never fills the other.
     */
    private String Comment;

    public String getComment_By() {
        return Comment_By;
    }

    public void setComment_By(String comment_By) {
        Comment_By = comment_By;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    private String Comment_By;

    /**
     * comt_email is a String with no format check, so any text, including empty text, is stored as
     * given.
     */
    private String comt_email;

    /**
     * comnt_count and comment_count further down are separate fields with nothing linking them. A
     * reader must use the same accessors as the writer, or it will see null.
     */
    private String comnt_count;

    public String getComnt_count() {
        return comnt_count;
    }

    public void setComnt_count(String comnt_count) {
        this.comnt_count = comnt_count;
    }

    public String getComt_email() {
        return comt_email;
    }

    public void setComt_email(String comt_email) {
        this.comt_email = comt_email;
    }




    /**
     * The date and time are kept as a String with no parsing. Any ordering or comparison of these
     * values therefore depends entirely on the text format the writer chose.
     */
    private String commentDateTime;

    public String getCommentDateTime() {
        return commentDateTime;
    }

    public void setCommentDateTime(String commentDateTime) {
        this.commentDateTime = commentDateTime;
    }

    private String fb_urls;

    private String comment_count;
    /**
     * like_count is a String, while like_counts near the end of the class is an int. They are
     * independent, so a value set through one accessor cannot be seen through the other.
     */
    private String like_count;
    public String getFb_urls() {
        return fb_urls;
    }
    public String getComment_count() {
        return comment_count;
    }
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
    public String getLike_count() {
        return like_count;
    }
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }
    public void setFb_urls(String fb_urls) {
        this.fb_urls = fb_urls;
    }


    /**
     * This general text slot is distinct from data_file, edited_data, radio_data and picture_data,
     * each of which keeps its own value.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The status is an int, so it starts at 0. This class attaches no meaning to any particular
     * value and enforces no range.
     */
    private int chek_web_status;

    /**
     * These accessors come before the Template_thumbline_url declaration. The capitalised field
     * name differs from the setter parameter, so the plain assignment inside the setter reaches
     * the field.
     */
    public String getTemplate_thumbline_url() {
        return Template_thumbline_url;
    }

    public void setTemplate_thumbline_url(String template_thumbline_url) {
        Template_thumbline_url = template_thumbline_url;
    }

    private String Template_thumbline_url;

    public int getChek_web_status() {
        return chek_web_status;
    }

    public void setChek_web_status(int chek_web_status) {
        this.chek_web_status = chek_web_status;
    }

    /**
     * The today, week and month groups each keep gender, age and relationship as separate Strings.
     * The three periods share no storage, so filling one period leaves the other two at null.
     */
    private String Today_gender;

    public String getToday_gender() {
        return Today_gender;
    }

    public void setToday_gender(String today_gender) {
        Today_gender = today_gender;
    }

    /**
     * Age is held as text, so numeric comparisons need a parse first. For example, the text "9"
     * compares greater than "10" as a String.
     */
    private String Today_age;

    public String getToday_age() {
        return Today_age;
    }

    public void setToday_age(String today_age) {
        Today_age = today_age;
    }
    private String Today_Relationship;

    public String getToday_Relationship() {
        return Today_Relationship;
    }

    public void setToday_Relationship(String today_Relationship) {
        Today_Relationship = today_Relationship;
    }



    private String week_gender;

    public String getWeek_gender() {
        return week_gender;
    }

    public void setWeek_gender(String week_gender) {
        this.week_gender = week_gender;
    }

    private String week_age;

    public String getWeek_age() {
        return week_age;
    }

    public void setWeek_age(String week_age) {
        this.week_age = week_age;
    }

    private String week_Relationship;

    public String getWeek_Relationship() {
        return week_Relationship;
    }

    public void setWeek_Relationship(String week_Relationship) {
        this.week_Relationship = week_Relationship;
    }

    private String month_gender;

    public String getMonth_gender() {
        return month_gender;
    }

    public void setMonth_gender(String month_gender) {
        this.month_gender = month_gender;
    }

    private String month_age;

    public String getMonth_age() {
        return month_age;
    }

    public void setMonth_age(String month_age) {
        this.month_age = month_age;
    }

    /**
     * This field is named month_relation, not with the _Relationship suffix used by the today and
     * week groups, so its accessors are getMonth_relation and setMonth_relation.
     */
    private String month_relation;

    public String getMonth_relation() {
        return month_relation;
    }

    public void setMonth_relation(String month_relation) {
        this.month_relation = month_relation;
    }



    /**
     * Template_type is separate from fb_templatetype and from type further down. Each keeps its
     * own value.
     */
    private String Template_type;

    public String getTemplate_type() {
        return Template_type;
    }

    public void setTemplate_type(String template_type) {
        Template_type = template_type;
    }
    /**
     * Facebook_relation, Facebook_gender and Facebook_age start with a capital F. facebook_name,
     * facebook_picture, facebook_bdate and facebook_id further down start with a lowercase f. All
     * seven are distinct fields.
     */
    private String Facebook_relation;

    public String getFacebook_relation() {
        return Facebook_relation;
    }

    public void setFacebook_relation(String facebook_relation) {
        Facebook_relation = facebook_relation;
    }

    private String Facebook_gender;

    public String getFacebook_gender() {
        return Facebook_gender;
    }

    public void setFacebook_gender(String facebook_gender) {
        Facebook_gender = facebook_gender;
    }

    private String Facebook_age;

    public String getFacebook_age() {
        return Facebook_age;
    }

    public void setFacebook_age(String facebook_age) {
        Facebook_age = facebook_age;
    }

    /**
     * The setter keeps the reference it is given, not a copy. While the shared instance holds it,
     * the bitmap stays reachable until this field is set to another value or null, or the instance
     * is replaced. If another part of the app recycles the same Bitmap, this field still points at
     * the recycled object.
     */
    private Bitmap gallery_bitmap;



    public Bitmap getGallery_bitmap() {
        return gallery_bitmap;
    }

    public void setGallery_bitmap(Bitmap gallery_bitmap) {
        this.gallery_bitmap = gallery_bitmap;
    }


    /**
     * The category id here is a String, while Dyn_categiry_id further down is an int. They are
     * separate fields, and no conversion happens between them.
     */
    private String dashbord_categoryId;

    public String getDashbord_categoryId() {
        return dashbord_categoryId;
    }

    public void setDashbord_categoryId(String dashbord_categoryId) {
        this.dashbord_categoryId = dashbord_categoryId;
    }

    private String dashbord_categoryname;

    public String getDashbord_categoryname() {
        return dashbord_categoryname;
    }

    public void setDashbord_categoryname(String dashbord_categoryname) {
        this.dashbord_categoryname = dashbord_categoryname;
    }

    private String dashbord_categoryUrl;

    public String getDashbord_categoryUrl() {
        return dashbord_categoryUrl;
    }

    public void setDashbord_categoryUrl(String dashbord_categoryUrl) {
        this.dashbord_categoryUrl = dashbord_categoryUrl;
    }

    /**
     * Like checking_zip, cheking_for_zip_data, fb_zip_check and zip_category, this int starts at 0
     * and accepts any value. This class gives no meaning to particular numbers.
     */
    private int checking_zip_item;

    public int getChecking_zip_item() {
        return checking_zip_item;
    }

    public void setChecking_zip_item(int checking_zip_item) {
        this.checking_zip_item = checking_zip_item;
    }

    /**
     * Any int is stored here. Code that treats it as a flag decides for itself which values count
     * as set.
     */
    private int menu_hide;

    public int getMenu_hide() {
        return menu_hide;
    }

    public void setMenu_hide(int menu_hide) {
        this.menu_hide = menu_hide;
    }

    /**
     * fb_bitmap_url is a different field from fbImageUrl near the end of the class, so the two can
     * hold different URLs at the same time.
     */
    private String fb_bitmap_url;

    public String getFb_bitmap_url() {
        return fb_bitmap_url;
    }

    public void setFb_bitmap_url(String fb_bitmap_url) {
        this.fb_bitmap_url = fb_bitmap_url;
    }

    private String image_name;

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }


    /**
     * This is another held Bitmap reference. It is released only when it is overwritten or when
     * the shared instance is replaced, just as gallery_bitmap is.
     */
    private Bitmap setting_bitmap;

    public Bitmap getSetting_bitmap() {
        return setting_bitmap;
    }

    public void setSetting_bitmap(Bitmap setting_bitmap) {
        this.setting_bitmap = setting_bitmap;
    }

    /**
     * The image count is kept as text, like pageCount and page_imageCount, so it needs parsing
     * before any arithmetic.
     */
    private String Zip_imagecount;

    public String getZip_imagecount() {
        return Zip_imagecount;
    }

    public void setZip_imagecount(String zip_imagecount) {
        Zip_imagecount = zip_imagecount;
    }

    /**
     * The page number is a String, so compare it numerically only after parsing. As text, "10"
     * sorts before "9".
     */
    private String page_No;

    public String getPage_No() {
        return page_No;
    }

    public void setPage_No(String page_No) {
        this.page_No = page_No;
    }

    private String page_imageCount;

    public String getPage_imageCount() {
        return page_imageCount;
    }

    public void setPage_imageCount(String page_imageCount) {
        this.page_imageCount = page_imageCount;
    }

    /**
     * The two page_page1 fields are set independently, and nothing keeps the value and the URL
     * paired with each other.
     */
    private String page_page1ImgValue1;

    public String getPage_page1ImgValue1() {
        return page_page1ImgValue1;
    }

    public void setPage_page1ImgValue1(String page_page1ImgValue1) {
        this.page_page1ImgValue1 = page_page1ImgValue1;
    }

    private String page_page1ImgUrl1;

    public String getPage_page1ImgUrl1() {
        return page_page1ImgUrl1;
    }

    public void setPage_page1ImgUrl1(String page_page1ImgUrl1) {
        this.page_page1ImgUrl1 = page_page1ImgUrl1;
    }


    private int zip_category;

    public int getZip_category() {
        return zip_category;
    }

    public void setZip_category(int zip_category) {
        this.zip_category = zip_category;
    }

    private int fb_zip_check;

    public int getFb_zip_check() {
        return fb_zip_check;
    }

    public void setFb_zip_check(int fb_zip_check) {
        this.fb_zip_check = fb_zip_check;
    }

    /**
     * This template type is a separate field from Template_type, and writing one does not change
     * the other.
     */
    private String fb_templatetype;

    public String getFb_templatetype() {
        return fb_templatetype;
    }

    public void setFb_templatetype(String fb_templatetype) {
        this.fb_templatetype = fb_templatetype;
    }

    /**
     * Today, month and week each keep their own name, bday, id and picture Strings. The birthday
     * is text with no date parsing, so any date arithmetic is left to the reader.
     */
    private String today_fb_name;
    private String today_fb_bday;
    private String today_fb_id;
    private String today_fb_picture;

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

    private String month_fb_name;
    private String month_fb_bday;
    private String month_fb_id;
    private String month_fb_picture;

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

    private String week_fb_name;
    private String week_fb_bday;
    private String week_fb_id;
    /**
     * This name lacks the underscore used by its sibling fields, so its accessors are
     * getWeekfb_picture and setWeekfb_picture, not getWeek_fb_picture.
     */
    private String weekfb_picture;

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

    /**
     * priview_tag and priview_check further down are separate ints, and each starts at 0.
     */
    private int priview_tag;

    public int getPriview_tag() {
        return priview_tag;
    }

    public void setPriview_tag(int priview_tag) {
        this.priview_tag = priview_tag;
    }

    /**
     * This relation is an int, while Facebook_relation is a String. They are unrelated fields and
     * are never converted into each other.
     */
    private int frnd_relation;

    public int getFrnd_relation() {
        return frnd_relation;
    }

    public void setFrnd_relation(int frnd_relation) {
        this.frnd_relation = frnd_relation;
    }

    /**
     * The rec_ fields that follow are individual Strings for one card. rec_likes is also text, so
     * it needs parsing before it can be counted.
     */
    private String rec_id;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }


    private String rec_cardName;

    public String getRec_cardName() {
        return rec_cardName;
    }

    public void setRec_cardName(String rec_cardName) {
        this.rec_cardName = rec_cardName;
    }

    private String rec_cardURL;

    public String getRec_cardURL() {
        return rec_cardURL;
    }

    public void setRec_cardURL(String rec_cardURL) {
        this.rec_cardURL = rec_cardURL;
    }


    private String rec_createDateTime;

    public String getRec_createDateTime() {
        return rec_createDateTime;
    }

    public void setRec_createDateTime(String rec_createDateTime) {
        this.rec_createDateTime = rec_createDateTime;
    }

    private String rec_designer;

    public String getRec_designer() {
        return rec_designer;
    }

    public void setRec_designer(String rec_designer) {
        this.rec_designer = rec_designer;
    }

    private String rec_templateUrl;

    public String getRec_templateUrl() {
        return rec_templateUrl;
    }

    public void setRec_templateUrl(String rec_templateUrl) {
        this.rec_templateUrl = rec_templateUrl;
    }

    private String rec_likes;

    public String getRec_likes() {
        return rec_likes;
    }

    public void setRec_likes(String rec_likes) {
        this.rec_likes = rec_likes;
    }

    private String designed_name;

    public String getDesigned_name() {
        return designed_name;
    }

    public void setDesigned_name(String designed_name) {
        this.designed_name = designed_name;
    }

    /**
     * The fb_template fields are set one by one, and nothing checks that the id, image URL, name,
     * zip URL and web URL all describe the same template.
     */
    private String fb_templateid;

    public String getFb_templateid() {
        return fb_templateid;
    }

    public void setFb_templateid(String fb_templateid) {
        this.fb_templateid = fb_templateid;
    }

    private String fb_templateimageurl;

    public String getFb_templateimageurl() {
        return fb_templateimageurl;
    }

    public void setFb_templateimageurl(String fb_templateimageurl) {
        this.fb_templateimageurl = fb_templateimageurl;
    }

    private String fb_templatename;

    public String getFb_templatename() {
        return fb_templatename;
    }

    public void setFb_templatename(String fb_templatename) {
        this.fb_templatename = fb_templatename;
    }

    private String fb_zipurl;

    public String getFb_zipurl() {
        return fb_zipurl;
    }

    public void setFb_zipurl(String fb_zipurl) {
        this.fb_zipurl = fb_zipurl;
    }

    private String fb_weburl;

    public String getFb_weburl() {
        return fb_weburl;
    }

    public void setFb_weburl(String fb_weburl) {
        this.fb_weburl = fb_weburl;
    }

    /**
     * Viewd_Status and Card_Viewd further down are different fields with separate accessors, so
     * each must be written through its own setter.
     */
    private String Viewd_Status;

    public String getViewd_Status() {
        return Viewd_Status;
    }

    public void setViewd_Status(String viewd_Status) {
        Viewd_Status = viewd_Status;
    }

    private int validate;

    public int getValidate() {
        return validate;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }

    /**
     * These lowercase facebook_ fields are separate from fb_fullname and from the per-period
     * fb_name fields, so three different names can be held at once.
     */
    private String facebook_name;

    public String getFacebook_name() {
        return facebook_name;
    }

    public void setFacebook_name(String facebook_name) {
        this.facebook_name = facebook_name;
    }

    private String facebook_picture;

    public String getFacebook_picture() {
        return facebook_picture;
    }

    public void setFacebook_picture(String facebook_picture) {
        this.facebook_picture = facebook_picture;
    }

    private String facebook_bdate;

    public String getFacebook_bdate() {
        return facebook_bdate;
    }

    public void setFacebook_bdate(String facebook_bdate) {
        this.facebook_bdate = facebook_bdate;
    }

    private String facebook_id;

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    /**
     * ch_data and Check_Data_info are both ints that default to 0 and are stored without range
     * checks.
     */
    private int ch_data;

    public int getCh_data() {
        return ch_data;
    }

    public void setCh_data(int ch_data) {
        this.ch_data = ch_data;
    }

    private int Check_Data_info;

    public int getCheck_Data_info() {
        return Check_Data_info;
    }

    public void setCheck_Data_info(int check_Data_info) {
        Check_Data_info = check_Data_info;
    }

    /**
     * edited_data is stored apart from data and radio_data, so editing one value does not change
     * the others.
     */
    private String edited_data;

    public String getEdited_data() {
        return edited_data;
    }

    public void setEdited_data(String edited_data) {
        this.edited_data = edited_data;
    }



    private String radio_data;

    public String getRadio_data() {
        return radio_data;
    }

    public void setRadio_data(String radio_data) {
        this.radio_data = radio_data;
    }

    /**
     * Negative and zero values are kept as given, because the setter performs no range check.
     */
    private int differ_val;

    public int getDiffer_val() {
        return differ_val;
    }

    public void setDiffer_val(int differ_val) {
        this.differ_val = differ_val;
    }


    /**
     * Template_url is distinct from Template_thumbline_url and from the lowercase template_ fields
     * further down. A caller must pick the exact accessor it needs.
     */
    private String Template_url;

    public String getTemplate_url() {
        return Template_url;
    }

    public void setTemplate_url(String template_url) {
        Template_url = template_url;
    }


    /**
     * data_file, file_info and zipping_file are set independently, and nothing ties a file name to
     * its int value.
     */
    private String data_file;

    public String getData_file() {
        return data_file;
    }

    public void setData_file(String data_file) {
        this.data_file = data_file;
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

    /**
     * The sender name and email are plain Strings with no format check. Null means they were never
     * set.
     */
    private String sender_name;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    private String sender_email;

    public String getSender_email() {
        return sender_email;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    /**
     * user_id, profile_id and the card owner id fields are separate Strings, and nothing here
     * keeps them equal.
     */
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String profile_name;

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    private String profile_email;

    public String getProfile_email() {
        return profile_email;
    }

    public void setProfile_email(String profile_email) {
        this.profile_email = profile_email;
    }

    private String profile_picture;

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    /**
     * image_id is an int, while priview_bitmap is a held Bitmap reference that stays reachable
     * until it is replaced.
     */
    private int image_id;
    private Bitmap priview_bitmap;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public Bitmap getPriview_bitmap() {
        return priview_bitmap;
    }

    public void setPriview_bitmap(Bitmap priview_bitmap) {
        this.priview_bitmap = priview_bitmap;
    }

    private String Device_id;

    public String getDevice_id() {
        return Device_id;
    }

    public void setDevice_id(String device_id) {
        Device_id = device_id;
    }


    /**
     * This field name is written with a double space before it, which Java ignores. The accessors
     * follow the field name exactly, as getDevice_Seriol_Number.
     */
    private String  Device_Seriol_Number;

    public String getDevice_Seriol_Number() {
        return Device_Seriol_Number;
    }

    public void setDevice_Seriol_Number(String device_Seriol_Number) {
        Device_Seriol_Number = device_Seriol_Number;
    }

    /**
     * checking_border is an int that starts at 0, and this class attaches no meaning to its
     * values.
     */
    private int checking_border;


    public int getChecking_border() {
        return checking_border;
    }

    public void setChecking_border(int checking_border) {
        this.checking_border = checking_border;
    }

    /**
     * The border can be held as a Bitmap here and as a String in border_uri. The two are set
     * independently, so nothing keeps them describing the same image.
     */
    private Bitmap border;

    public Bitmap getBorder() {
        return border;
    }

    public void setBorder(Bitmap border) {
        this.border = border;
    }

    private int priview_check;

    public int getPriview_check() {
        return priview_check;
    }

    public void setPriview_check(int priview_check) {
        this.priview_check = priview_check;
    }

    private int cheking_for_zip_data;

    public int getCheking_for_zip_data() {
        return cheking_for_zip_data;
    }

    public void setCheking_for_zip_data(int cheking_for_zip_data) {
        this.cheking_for_zip_data = cheking_for_zip_data;
    }

    private int checking_zip;

    public int getChecking_zip() {
        return checking_zip;
    }

    public void setChecking_zip(int checking_zip) {
        this.checking_zip = checking_zip;
    }

    private String border_uri;

    public String getBorder_uri() {
        return border_uri;
    }

    public void setBorder_uri(String border_uri) {
        this.border_uri = border_uri;
    }


    /**
     * Any int is accepted here, and the value stays 0 until something sets it.
     */
    private int alert_value;

    public int getAlert_value() {
        return alert_value;
    }

    public void setAlert_value(int alert_value) {
        this.alert_value = alert_value;
    }

    /**
     * theme_id, theme_name and theme_url are set separately, so a reader may find some of them
     * filled and others still null.
     */
    private String theme_id;

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    private String theme_name;

    public String getTheme_name() {
        return theme_name;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    private String theme_url;

    public String getTheme_url() {
        return theme_url;
    }

    public void setTheme_url(String theme_url) {
        this.theme_url = theme_url;
    }

    /**
     * Both dynamic ids are ints, so an unset id reads as 0, the same as an id that really is zero.
     */
    private int Dyn_categiry_id;

    public int getDyn_categiry_id() {
        return Dyn_categiry_id;
    }

    public void setDyn_categiry_id(int dyn_categiry_id) {
        Dyn_categiry_id = dyn_categiry_id;
    }

    private int Dyn_template_id;

    public int getDyn_template_id() {
        return Dyn_template_id;
    }

    public void setDyn_template_id(int dyn_template_id) {
        Dyn_template_id = dyn_template_id;
    }

    private String image_path;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    /**
     * back_image and editing_bitmap keep references, not copies. Drawing on either Bitmap
     * elsewhere changes what every reader of the shared instance sees.
     */
    private Bitmap back_image;

    public Bitmap getBack_image() {
        return back_image;
    }

    public void setBack_image(Bitmap back_image) {
        this.back_image = back_image;
    }


    private Bitmap editing_bitmap;

    public Bitmap getEditing_bitmap() {
        return editing_bitmap;
    }

    public void setEditing_bitmap(Bitmap editing_bitmap) {
        this.editing_bitmap = editing_bitmap;
    }

    /**
     * This is an int that defaults to 0. The setter stores any value without treating it as a
     * boolean.
     */
    private int verticle_image;

    public int getVerticle_image() {
        return verticle_image;
    }

    public void setVerticle_image(int verticle_image) {
        this.verticle_image = verticle_image;
    }

    /**
     * type and value are general slots that are separate from Template_type and Value_is.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String template_id;

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    private String template_Name;

    public String getTemplate_Name() {
        return template_Name;
    }

    public void setTemplate_Name(String template_Name) {
        this.template_Name = template_Name;
    }

    private String template_Image_Url;

    public String getTemplate_Image_Url() {
        return template_Image_Url;
    }

    public void setTemplate_Image_Url(String template_Image_Url) {
        this.template_Image_Url = template_Image_Url;
    }

    private String template_weburl;

    public String getTemplate_weburl() {
        return template_weburl;
    }

    public void setTemplate_weburl(String template_weburl) {
        this.template_weburl = template_weburl;
    }

    private String template_zipurl;

    public String getTemplate_zipurl() {
        return template_zipurl;
    }

    public void setTemplate_zipurl(String template_zipurl) {
        this.template_zipurl = template_zipurl;
    }

    /**
     * The design_card fields are written one at a time, and nothing keeps the id, name and URL
     * consistent with each other.
     */
    private String design_card_id;

    public String getDesign_card_id() {
        return design_card_id;
    }

    public void setDesign_card_id(String design_card_id) {
        this.design_card_id = design_card_id;
    }

    private String design_card_name;

    public String getDesign_card_name() {
        return design_card_name;
    }

    public void setDesign_card_name(String design_card_name) {
        this.design_card_name = design_card_name;
    }

    private String design_card_url;

    public String getDesign_card_url() {
        return design_card_url;
    }

    public void setDesign_card_url(String design_card_url) {
        this.design_card_url = design_card_url;
    }

    private String site_name;

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    /**
     * The icon is stored as an int. This class never looks the number up, so readers give it
     * meaning.
     */
    private int social_icon;

    public int getSocial_icon() {
        return social_icon;
    }

    public void setSocial_icon(int social_icon) {
        this.social_icon = social_icon;
    }

    /**
     * saved_Card_Name, saved_Card_Url, saved_Created_Date and saved_Card_id each have their own
     * setter, and the date is held as unparsed text.
     */
    private String saved_Card_Name;

    public String getSaved_Card_Name() {
        return saved_Card_Name;
    }

    public void setSaved_Card_Name(String saved_Card_Name) {
        this.saved_Card_Name = saved_Card_Name;
    }

    private String saved_Card_Url;

    public String getSaved_Card_Url() {
        return saved_Card_Url;
    }

    public void setSaved_Card_Url(String saved_Card_Url) {
        this.saved_Card_Url = saved_Card_Url;
    }

    private String saved_Created_Date;

    public String getSaved_Created_Date() {
        return saved_Created_Date;
    }

    public void setSaved_Created_Date(String saved_Created_Date) {
        this.saved_Created_Date = saved_Created_Date;
    }

    /**
     * Replaces the object that getInstance returns. Passing another CardInfo makes later
     * getInstance calls return that object, and passing null makes the next call create a new
     * empty one. Values in the old object are not copied across.
     */
    public static void setInstance(CardInfo instance) {
        CardInfo.instance = instance;
    }

    /**
     * Builds the shared object only when the field is null and otherwise returns the existing one.
     * For example, two calls with no replacement in between return the same reference, so a value
     * set through the first is read back through the second.
     */
    public static CardInfo getInstance() {
        if (instance == null) {
            instance = new CardInfo();
        }
        return instance;
    }

    private String saved_Card_id;

    public String getSaved_Card_id() {
        return saved_Card_id;
    }

    public void setSaved_Card_id(String saved_Card_id) {
        this.saved_Card_id = saved_Card_id;
    }

    /**
     * Value_is is an int and value is a String. They are unrelated fields despite their similar
     * names.
     */
    private int Value_is;

    public int getValue_is() {
        return Value_is;
    }

    public void setValue_is(int value_is) {
        Value_is = value_is;
    }

    /**
     * melody_name and melody_url are set separately, so one can be filled while the other is still
     * null.
     */
    private String melody_name;

    public String getMelody_name() {
        return melody_name;
    }

    public void setMelody_name(String melody_name) {
        this.melody_name = melody_name;
    }

    private String melody_url;

    public String getMelody_url() {
        return melody_url;
    }

    public void setMelody_url(String melody_url) {
        this.melody_url = melody_url;
    }

    /**
     * colour_checking and text_check are independent ints, and both start at 0.
     */
    private int colour_checking;

    public int getColour_checking() {
        return colour_checking;
    }

    public void setColour_checking(int colour_checking) {
        this.colour_checking = colour_checking;
    }

    private int text_check;

    public int getText_check() {
        return text_check;
    }

    public void setText_check(int text_check) {
        this.text_check = text_check;
    }

    /**
     * Any int is stored without checks, and a fresh instance holds 0 until a setter runs.
     */
    private int zip_download_unlock;

    public int getZip_download_unlock() {
        return zip_download_unlock;
    }

    public void setZip_download_unlock(int zip_download_unlock) {
        this.zip_download_unlock = zip_download_unlock;
    }

    private int design_stroke;

    public int getDesign_stroke() {
        return design_stroke;
    }

    public void setDesign_stroke(int design_stroke) {
        this.design_stroke = design_stroke;
    }

    /**
     * card is an int field with its own getter and setter, and it has no link to the many
     * card-related String fields.
     */
    private int card;

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }



    /**
     * likedStatus and Rec_likedStatus are separate Strings, so a reader must use the same one the
     * writer set.
     */
    private String likedStatus;

    public String getLikedStatus() {
        return likedStatus;
    }

    public void setLikedStatus(String likedStatus) {
        this.likedStatus = likedStatus;
    }

    private String Rec_likedStatus;

    public String getRec_likedStatus() {
        return Rec_likedStatus;
    }

    public void setRec_likedStatus(String rec_likedStatus) {
        Rec_likedStatus = rec_likedStatus;
    }
    private String Card_Viewd;

    public String getCard_Viewd() {
        return Card_Viewd;
    }

    /**
     * The parameter is named cardviewd, which differs from the field Card_Viewd, so the plain
     * assignment stores into the field.
     */
    public void setCard_Viewd(String cardviewd) {
        Card_Viewd = cardviewd;
    }


    private String replaced_image;

    public String getReplaced_image() {
        return replaced_image;
    }

    public void setReplaced_image(String replaced_image) {
        this.replaced_image = replaced_image;
    }


    /**
     * like_counts is the int counterpart kept apart from the String like_count, so arithmetic on
     * it needs no parsing.
     */
    private int like_counts;
    public int getLike_counts() {
        return like_counts;
    }

    public void setLike_counts(int like_counts) {
        this.like_counts = like_counts;
    }
    /**
     * The count starts at 0, and the setter accepts negative values unchanged.
     */
    private int newfriend_count;
    public int getNewfriend_count() {
        return newfriend_count;
    }

    public void setNewfriend_count(int newfriend_count) {
        this.newfriend_count = newfriend_count;
    }
    /**
     * mycard_OwnerId and card_Owner_Id are distinct Strings with separate accessors.
     */
    private String mycard_OwnerId;

    public String getMycard_OwnerId() {
        return mycard_OwnerId;
    }

    public void setMycard_OwnerId(String mycard_OwnerId) {
        this.mycard_OwnerId = mycard_OwnerId;
    }
    private String card_status;
    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }
    private String recomnd;
    public String getRecomnd() {
        return recomnd;
    }

    public void setRecomnd(String recomnd) {
        this.recomnd = recomnd;
    }

    private String panel_name;
    public String getPanel_name() {
        return panel_name;
    }

    public void setPanel_name(String panel_name) {
        this.panel_name = panel_name;
    }

    /**
     * This field name also carries an extra space after the type, which Java ignores. The
     * accessors use comment_Card_Id.
     */
    private String  comment_Card_Id;

    public String getComment_Card_Id() {
        return comment_Card_Id;
    }

    public void setComment_Card_Id(String comment_Card_Id) {
        this.comment_Card_Id = comment_Card_Id;
    }

    private String card_Owner_Id;

    public String getCard_Owner_Id() {
        return card_Owner_Id;
    }

    public void setCard_Owner_Id(String card_Owner_Id) {
        this.card_Owner_Id = card_Owner_Id;
    }



    /**
     * CardorRecived is a String, so callers compare its text. The field starts as null.
     */
    private String CardorRecived;

    public String getCardorRecived() {
        return CardorRecived;
    }

    public void setCardorRecived(String cardorRecived) {
        CardorRecived = cardorRecived;
    }

    private String fb_post_id;

    public String getFb_post_id() {
        return fb_post_id;
    }

    public void setFb_post_id(String fb_post_id) {
        this.fb_post_id = fb_post_id;
    }

    public boolean getCard_status(String cardStatus) {
        return false;
    }

    /**
     * fb_fullname is independent of facebook_name and the per-period fb_name fields, and each must
     * be set on its own.
     */
    private String fb_fullname;

    public String getFb_fullname() {
        return fb_fullname;
    }

    public void setFb_fullname(String fb_fullname) {
        this.fb_fullname = fb_fullname;
    }

    private String fbImageUrl;

    public String getFbImageUrl() {
        return fbImageUrl;
    }

    public void setFbImageUrl(String fbImageUrl) {
        this.fbImageUrl = fbImageUrl;
    }

    /**
     * Sharefrom and cardSharingType are separate fields, and setting one leaves the other as it
     * was.
     */
    private String Sharefrom;

    public String getSharefrom() {
        return Sharefrom;
    }

    public void setSharefrom(String sharefrom) {
        Sharefrom = sharefrom;
    }

    /**
     * editoptions is an int with no range check, and it starts at 0.
     */
    private int editoptions;

    public int getEditoptions() {
        return editoptions;
    }

    public void setEditoptions(int editoptions) {
        this.editoptions = editoptions;
    }

    /**
     * This field is explicitly set to false, which is also the default a boolean field would get.
     * Its getter uses the get prefix, as getFriendSelected.
     */
    private boolean friendSelected = false;

    public boolean getFriendSelected() {
        return friendSelected;
    }

    public void setFriendSelected(boolean friendSelected) {
        this.friendSelected = friendSelected;
    }

    /**
     * This field defaults to false. Unlike friendSelected, its getter uses the is prefix, as
     * isShowFBFriendName.
     */
    private boolean showFBFriendName;
    public boolean isShowFBFriendName() {
        return showFBFriendName;
    }

    public void setShowFBFriendName(boolean showFBFriendName) {
        this.showFBFriendName = showFBFriendName;
    }

    /**
     * cardImageUrl is separate from design_card_url, saved_Card_Url and rec_cardURL, so all four
     * URLs can differ.
     */
    private String cardImageUrl;

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }
}
