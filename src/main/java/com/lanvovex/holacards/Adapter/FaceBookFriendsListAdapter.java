/*
 * Shows Facebook friends as named, zoom-animated pictures and turns a tap on a picture into the
 * next step of the card flow. getView binds each row and tags its image with the row position, and
 * onClick reads that tag back and branches on the navigationFrom string given at construction.
 * Depending on that string, a tap opens the friend's albums, stores the chosen friend in shared
 * preferences and moves on to cards or an image download, or opens a Facebook feed dialog.
 * publishFeedDialog picks the link and picture from the share source held in the TempData
 * singleton, and opens an invite dialog when posting to the friend is refused. filter rebuilds the
 * shown list in place from the full copy taken in the constructor.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.lanvovex.holacards.Activity.DownloadFbImagesAsyncTask;
import com.lanvovex.holacards.Activity.FBAlbumsActivity;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.SendPublishStatusAsync;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter is implemented to show the facebook friends with their profile pic
 * clicking on the imageview will navigate to particular activity from where it
 * is called.
 * */
public class FaceBookFriendsListAdapter extends BaseAdapter implements
		View.OnClickListener, Animation.AnimationListener {
	/**
	 * Must be an Activity: the constructor, onClick and the feed dialog callback all cast it to
	 * Activity to read the display, start activities and call finish().
	 */
	private Context context;
	/**
	 * The caller's own list, not a copy, so filter clearing and refilling it also changes the list
	 * the caller holds.
	 */
	private ArrayList<TempData> data;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	private SharedPreferences shared_preference;
	/**
	 * Editor of "MyShared_Data", reused by every onClick; its puts only take effect at the commit
	 * calls there.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * The "collections" preference file, read only when the share source is "gallery" to get the
	 * link and picture of the post.
	 */
	private SharedPreferences shared_collection;
	/**
	 * Cached in each row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder { 
		TextView name;
		LinearLayout background;
		ImageView image;
	}
	/**
	 * Chooses the onClick branch: "selectImage", "designcards" and "ShareSocialNetworkFragment"
	 * are matched ignoring case, "dashbord" exactly; any other value only saves the friend to
	 * preferences.
	 */
	private String navigationFrom = "";
	/**
	 * Side length for each picture, a third of the screen width after taking 20 px off.
	 */
	private int width;
	/**
	 * Saved as "selectedCategoryId" and passed on to the card list or the image download when a
	 * friend is picked.
	 */
	private String categoryId;
	/**
	 * Set by showProgress and cleared by dismissProgress.
	 */
	private ProgressDialog mProgressDialog;
	
	// ArrayList used for search
	private ArrayList<TempData> arraylist;

	/**
	 * constructor for assigning used variables
	 * 
	 * @param context
	 *            In what place this adapter is used
	 * @param data
	 *            the data to be displayed
	 * @param categoryId
	 *            the id of category from which this adapter is used
	 * @param navigationFrom
	 *            The place from where this is invoked
	 * */
	public FaceBookFriendsListAdapter(Context context, ArrayList<TempData> data,
			String categoryId, String navigationFrom) {
		this.context = context;
		this.data = data;
		this.categoryId = categoryId;
		this.navigationFrom = navigationFrom;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		shared_preference = context.getSharedPreferences("MyShared_Data",
				Context.MODE_PRIVATE);
		editor = shared_preference.edit();

		shared_collection = context.getSharedPreferences("collections",
				Context.MODE_PRIVATE);

		Display mDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		width = mDisplay.getWidth();
		// Integer arithmetic, e.g. a 720 px wide display gives (720 - 20) / 3 = 233 px as the
		// picture's max width and height.
		width = (width - 20) / 3;

		// list to perform search
		this.arraylist = new ArrayList<TempData>();
		// Full copy that filter searches; changes made to data after this point do not reach it.
		this.arraylist.addAll(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(11)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and given a holder; recycled rows reuse the holder stored in their
		// tag.
		if (view == null) {
			view = inflater.inflate(R.layout.custom_files, null, false);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.background = (LinearLayout) view
					.findViewById(R.id.relativeLayout);

			holder.image = (ImageView) view.findViewById(R.id.fb_img);

			// Keyed tag holding the row background; it lives apart from the plain tag that later
			// holds the position, so both coexist on the image.
			holder.image.setTag(R.id.fb_img, holder.background);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Any failure while binding is only printed, and the view is returned anyway.
		try {  
			holder.name.setSelected(true);
			holder.name.setText(data.get(position).getFb_fullname());
            
			holder.image.setMaxHeight(width);
			holder.image.setMaxWidth(width);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(data.get(position).getFacebook_picture(),
					holder.image);
			// create a animation
			Animation animBounce = AnimationUtils.loadAnimation(context,
					R.anim.zoom);
			animBounce.setAnimationListener(this);

			holder.image.startAnimation(animBounce);
			holder.image.setOnClickListener(this);
			// Reset on every bind so a recycled image always points at its current row; onClick
			// parses it back to an index.
			holder.image.setTag(position);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * This method is used to share the card from fb friends or news feeds -->
	 * this is used to post in another person's wall as well to publish in own
	 * timeline
	 * 
	 * @param destinationId
	 *            FB id of the friend to whom this card need to be shared
	 * */

	private void publishFeedDialog(String destinationId) {
		// Posting needs an open session; without one the user is told and preferences are cleared
		// instead.
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Bundle params = new Bundle();
			params.putString("to", destinationId);
			String caption = "A new way to say Hello…: )";
			params.putString("name", "Hola Cards");

			params.putString("caption", caption);

			// The share source decides link and picture: "gallery" reads "collections", "cardbox"
			// and "recived" read cover_url and templte_url, "direct" reads the Common preferences,
			// "editcard" reads 2nd_cardurl and 2nd_screenShotUrl, "dashbord" uses fixed app
			// values; any other value posts with only to, name and caption.
			if(TempData.getInstance().getSharefrom().equals("gallery")){
				params.putString("description", Common.getPrefrenceValue("shareSocialText", context)
						+". Click here to view it and let me know what you think.");
				
				params.putString("link",shared_collection.getString("cover", ""));
				params.putString("picture",shared_collection.getString("callid", ""));
			}else if(TempData.getInstance().getSharefrom().equals("cardbox")){
				params.putString("description", Common.getPrefrenceValue("shareSocialText", context)
						+". Click here to view it and let me know what you think.");
				
				params.putString("link",shared_preference.getString("cover_url", ""));
				params.putString("picture",shared_preference.getString("templte_url", ""));
			}else if(TempData.getInstance().getSharefrom().equals("dashbord")){
				params.putString("description",
						"Check out this cool mobile app for sending personalized Greeting cards via Facebook, email, SMS or even WhatsApp.");
				params.putString("link", "https://app.greetings-share.example/");
				params.putString("picture", "http://203.0.113.10:8484/Hola/assets/ic_launcher.png");
			}else if(TempData.getInstance().getSharefrom().equals("direct")){
				
				params.putString("description", Common.getPrefrenceValue("shareSocialText", context)
						+". Click here to view it and let me know what you think.");
				
				params.putString("link",Common.getPrefrenceValue("2nd_cardurl", context));
				params.putString("picture",Common.getPrefrenceValue("2nd_screenShotUrl", context));
			}else if(TempData.getInstance().getSharefrom().equals("recived")){
				
				params.putString("description", Common.getPrefrenceValue("shareSocialText", context)
						+". Click here to view it and let me know what you think.");
				
				params.putString("link",shared_preference.getString("cover_url", ""));
				params.putString("picture",shared_preference.getString("templte_url", ""));
			}else if(TempData.getInstance().getSharefrom().equals("editcard")){
				
				System.out.println("editcard share image url"+shared_preference.getString("2nd_cardurl", ""));
				System.out.println("edit picture url ****"+shared_preference.getString("2nd_screenShotUrl",
						"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png"));
				
				// Unlike the other card sources, the edit card description has no "Click here"
				// sentence added.
				params.putString(
						"description", Common.getPrefrenceValue("shareSocialText", context));
				
				params.putString("link",shared_preference.getString("2nd_cardurl", ""));
				params.putString("picture",shared_preference.getString("2nd_screenShotUrl",
						"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png"));
			}
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(context,
					Session.getActiveSession(), params))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values,
								FacebookException error) {
							// A null error with a post_id means the story was posted; a null error
							// without one, or a cancel exception, means the user dismissed it.
							if (error == null) {
								// When the story is posted, echo the success
								// and the post Id.
								String postId = values.getString("post_id");
								if (postId != null) {
									if (TempData.getInstance().getSharefrom()
											.equals("dashbord")) {
										Toast.makeText(context,
												"Successfully recommended",
												Toast.LENGTH_SHORT).show();
										((Activity) context).finish();
									} else {
										Toast.makeText(context,
												R.string.fb_succes,
												Toast.LENGTH_SHORT).show();
									}
									// Card shares report the post id to SendPublishStatusAsync
									// with "facebook" and then close the activity; dashboard
									// recommendations close without reporting.
									if (!TempData.getInstance().getSharefrom()
											.equals("dashbord")) {
										new SendPublishStatusAsync(context, "")
												.execute(context, "facebook",
														postId, "");
										((Activity) context).finish();
									}
								} else {
									// User clicked the Cancel button

									Toast.makeText(context, "Publish cancelled",
											Toast.LENGTH_SHORT).show();
								}
							} else if (error instanceof FacebookOperationCanceledException) {
								// User clicked the "x" button
								Toast.makeText(context, "Publish cancelled",
										Toast.LENGTH_SHORT).show();
							} else if (error.getMessage().contains(
									"Cannot post to a user")) {
								// The friend does not have this app hence "user
								// not authorized app"
								if (!(shared_preference.getString("my_fb_id",
										"").equals(destinationId))) {
									// invite friend to join
									sendRequestDialog(destinationId, session);
									// Reached when the feed error says the user cannot be posted
									// to and the target is not the user's own id stored as
									// my_fb_id; the invite dialog for that friend has just been
									// opened.
									Toast.makeText(
											context,
											"Your friend doesn't have this app. Invite him to join Hola.",
											Toast.LENGTH_LONG).show();
								}
							}
						}

					}).build();
			feedDialog.show();
		} else {
			Toast.makeText(context, "Session Lost Please Login1 ",
					Toast.LENGTH_LONG).show();
			// With no open session, the preferences are wiped through
			// Common.clearingSharedPreference.
			Common.clearingSharedPreference((Activity) context);

		}
	}
	
	/**
	 * Sends a Facebook app request to one user through the session publishFeedDialog checked as
	 * open; the result is only reported by toast.
	 */
	private void sendRequestDialog(String UserToBeInvited,
			final Session session) {
		Bundle params = new Bundle();
		params.putString("message", "Try this amazing app to send cool cards on the fly");
		params.putString("to", UserToBeInvited);
		
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(context,
				session, params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(context,
										"Request cancelled",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"Network Error",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// A request id means the invite was sent; a null id without an error
							// means the dialog was closed without sending.
							final String requestId = values
									.getString("request");
							if (requestId != null) {
								Toast.makeText(context,
										"Request sent",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"Request cancelled",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

				}).build();
		requestsDialog.show();
	}

	

	@SuppressLint("ResourceAsColor")
	@Override
	public  void onClick(View v) {
		
		
		// Row index written into the image tag by getView.
		int position = Integer.parseInt( v.getTag().toString());
		
		// Picking a friend's photo opens their albums, forwarding pageCount and any draft extras
		// from the current activity's intent; that intent must carry extras.
		if (navigationFrom.equalsIgnoreCase("selectImage")) {
			Intent intent = new Intent(context, FBAlbumsActivity.class);
			intent.putExtra("friendId", data.get(position).getFacebook_id());
			intent.putExtra("pageCount", ((Activity) context).getIntent()
					.getExtras().getInt("pageCount"));
			if (((Activity) context).getIntent().hasExtra("is_from_drafts")) {
				intent.putExtra("is_from_drafts", ((Activity) context).getIntent().getStringExtra("is_from_drafts"));
				intent.putExtra("draftName", ((Activity) context).getIntent().getStringExtra("draftName"));
			}
			// An empty token is passed when no session can be opened from the cache.
			if (Session.openActiveSessionFromCache(context) != null) {
				intent.putExtra("accessToken", Session
						.openActiveSessionFromCache(context).getAccessToken());
			} else {
				intent.putExtra("accessToken", "");
			}
			context.startActivity(intent);
		} else {
			// Every other mode first records the chosen friend: TempData flags, then picture, id,
			// relation, age and gender in MyShared_Data, and id and name through Common.
			TempData.getInstance().setValidate(1);
			TempData.getInstance().setNewfriend_count(0);
			editor.putString("picture", data.get(position).getFacebook_picture());
			editor.putString("fb_id", data.get(position).getFacebook_id());
			// sharedpreferences
			Common.saveStringPrefrence("friendFbId", data.get(position)
					.getFacebook_id(), context);
			System.out.println("data.get(id).getFacebook_name()"+data.get(position).getFacebook_name());
			Common.saveStringPrefrence("friendFbName", data.get(position)
					.getFacebook_name(), context);
			editor.putString("fb_relation", data.get(position).getFacebook_relation());

			editor.putString("age", data.get(position).getFacebook_age());
			editor.putString("gender", data.get(position).getFacebook_gender());

			// Committed before any next screen starts so it reads the new friend's values.
			editor.commit();

			Common.storeFbFriendsToPref(data.get(position).getFacebook_id(), context);

			Common.saveStringPrefrence("selectedCategoryId", categoryId,
					context);
			Common.saveStringPrefrence("friendFbName", data.get(position)
					.getFacebook_name(), context);

			// Cached images are looked up under "images" plus the friend id, e.g. "images42" for
			// id 42; if present the card list opens at once, otherwise DownloadFbImagesAsyncTask
			// fetches them first.
			if (navigationFrom.equalsIgnoreCase("designcards")) {
				String imagesOfFbFriend = Common.getPrefrenceValue("images"
						+ data.get(position).getFacebook_id(), context);

				if (imagesOfFbFriend != null
						&& !imagesOfFbFriend.equalsIgnoreCase("")) {

					// Copies the stored images, kept under "FriendFaceBookImages" plus the id,
					// into FbFriendImages for the card list.
					editor.putString("FbFriendImages", Common.getPrefrenceValue(
							"FriendFaceBookImages" + data.get(position).getFacebook_id(), context));
					editor.commit();
					Intent intent = new Intent(context,
							List_of_CardsActivity.class);
					intent.putExtra("fbId", data.get(position).getFacebook_id());
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("fbRelation", data.get(position)
							.getFacebook_relation());
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					DownloadFbImagesAsyncTask downloadImagesTask = new DownloadFbImagesAsyncTask(
							data.get(position).getFacebook_id(),
							data.get(position).getFacebook_name(), categoryId, data
									.get(position).getFacebook_relation(), context);
					downloadImagesTask.execute();

				}
			} else if (navigationFrom.equalsIgnoreCase("ShareSocialNetworkFragment")) {
				// Share modes post the card to the tapped friend's wall.
				publishFeedDialog(data.get(position).getFacebook_id());
			}else if(navigationFrom.equals("dashbord")){
				publishFeedDialog(data.get(position).getFacebook_id());
			}
		}
	}

	/**
	 * The zoom animation needs no follow-up, so end, repeat and start do nothing.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	// Filter Class
	public void filter(String charText) {
		// Case-insensitive substring match on full name with the default locale; e.g. "an" keeps
		// "Ann Lee" and "Dan", and an empty string restores the whole list.
		charText = charText.toLowerCase(Locale.getDefault());
		data.clear();
		if (charText.length() == 0) {
			data.addAll(arraylist);
		} else {
			for (TempData wp : arraylist) {
				if (wp.getFb_fullname().toLowerCase(Locale.getDefault()).contains(charText)) {
					data.add(wp);
				}
			}
		}
		// Redraws the list from the refilled data.
		notifyDataSetChanged();
	}
	
	  /**
	   * Shows a blocking spinner that cannot be cancelled, built by CustomProgressDialog, with the
	   * given message.
	   */
	  protected void showProgress(String title, String message) {
	      mProgressDialog = CustomProgressDialog.getDialog(context, "");
	      mProgressDialog.setMessage(message);
	  
	      mProgressDialog.setIndeterminate(true);
	      mProgressDialog.setCancelable(false);
	      mProgressDialog.show();
	  }
	  
	  protected void dismissProgress() {
	    // Dismisses only a dialog still showing and attached to a window, ignores
	    // IllegalArgumentException from dismiss, and always clears the field.
	    if (mProgressDialog != null && mProgressDialog.isShowing() && mProgressDialog.getWindow()!=null) {
	        try {
	            mProgressDialog.dismiss();
	        }catch (IllegalArgumentException ie) {
	            
	        }
	    }
	    mProgressDialog = null;
	}
}
