/*
 * Holds the relative paths of the server endpoints and one asset path as string constants. None of
 * them carries a scheme or host, so each has to be joined to a base address before it is
 * requested. The paths fall into PHP script endpoints under scripts/ and route-style endpoints
 * under hola/.
 */
package com.lanvovex.holacards.WebUrls;

public class URls {

    /**
     * The PHP script endpoints are addressed by file name under scripts/.
     */
    public static final String GET_CATEGORIES = "scripts/mobile_card_master_service.php";
    public static final String GET_CARD_DETAILS = "scripts/web_app_services.php";
    public static final String Like = "scripts/collection_master_service.php";
    public static final String Viewed = "scripts/postbox_master_service.php";
    public static final String Comment = "scripts/comment_master_service.php";
    /**
     * Paths under hola/ have no file extension, unlike the scripts/ paths.
     */
    public static final String facebook_modified = "hola/getFacebookUserDetails";
	/**
	 * Image_Name points into assets/, not at a service endpoint.
	 */
	public static final String Image_Name = "assets/ic_launcher.png";
	public static final String get_facebook_friend_list="hola/getFacebookFriends";
	public static final String upload = "scripts/upload.php";

	public static final String birthddaylist = "hola/getFacebookBirthdaysList";
	public static final String Update_Friendlist = "hola/updateFacebookFriends";
	public static final String Birthday_Notification = "hola/changeNotificationStatus";
	public static final String friends_list= "hola/getHolaFriendsList";
	public static final String logout = "hola/logout";
	public static final String updateGCMKey = "hola/updateGCMKey";
	public static final String personalised_template = "scripts/template_personalization_service.php";

}
