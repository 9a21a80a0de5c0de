/*
 * Fills rows of a card list whose content depends on the mode string in from. Favorite rows read a
 * thumbnail and a status text from ListOfCardsHandler by template id. Saved rows read a draft
 * folder on external storage: its screenshot, its cardDetails.json, and its timestamp name. Sent
 * and Recieved rows parse each entry as JSON and load a remote thumbnail through ImageLoader. The
 * undo button, after a confirm dialog, deletes a saved draft or clears a favorite. A row tap opens
 * the favorite's card list, copies a draft into the unzipped working folder and opens
 * CardEditActivity, or opens PreviewOfCards with the row's JSON. Saved mode reads filelist, which
 * only the second constructor sets; fav_list and filelist must stay aligned index by index.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.PreviewOfCards;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ImageBean;
import com.lanvovex.holacards.database.ListOfCardsHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Holds template ids in Favorite and Saved modes and whole card JSON strings in Sent and
	 * Recieved modes.
	 */
	ArrayList<String> fav_list;
	/**
	 * Draft folder names, parallel to fav_list: index i of both lists describes the same draft.
	 */
	ArrayList<String> filelist;
	Context context;
	ListView lview;
	ImageBean bean;
	private String url;
	String post_url;
	private File zipfile[];
	/**
	 * The mode string; every branch compares it case-insensitively.
	 */
	String from;
	/**
	 * Favorite, Sent and Recieved modes use this constructor. It sets post_url, which becomes the base of
	 * the thumbnail URL.
	 */
	public InboxAdapter(Context applicationContext,ArrayList<String> temp, ListView lview,String from) {

		this.context = applicationContext;
		this.fav_list = temp;
		this.lview=lview;
		this.from=from;
		post_url=Common.getPrefrenceValue("HOLAURL", context);
		bean = new ImageBean();
	}

	/**
	 * Used for drafts. It sets filelist and leaves post_url and bean unset.
	 */
	public InboxAdapter(Context applicationContext,
			ArrayList<String> idtemp, ListView lview, String from,
			ArrayList<String> temp) {
		this.context = applicationContext;
		this.fav_list = idtemp;
		this.lview=lview;
		this.from=from;
		filelist=temp;
	}

	@Override
	public int getCount() {
		return fav_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.inboxlistitem, null);
		
		final ViewHolder holder = new ViewHolder();
		
		v.setTag(holder);
		JSONObject jobject = null;
		TextView datetext=(TextView)v.findViewById(R.id.date);
		holder.undo=(ImageView)v.findViewById(R.id.undo);
		
		holder.image= (ImageView) v.findViewById(R.id.friendThumb);
		holder.name=(TextView) v.findViewById(R.id.friendName);
		holder.message=(android.widget.TextView) v.findViewById(R.id.message);
		
		
		// Each getView call opens and closes its own handler around the two lookups for this row's
		// template id.
		if(from.equalsIgnoreCase("Favorite")){
			
			ListOfCardsHandler handler = new ListOfCardsHandler(context);
			handler.open();
			byte[] b=handler.getImageBean(fav_list.get(position)).getThumbImage();
			Bitmap bitmap=BitmapFactory.decodeByteArray(b, 0, b.length);
			holder.image.setImageBitmap(bitmap);
			// Whatever getCardFavStatus returns for the template id is shown as the row's message
			// text.
			String time = handler.getCardFavStatus(fav_list.get(position));
			
			handler.close();
			

			
			// Rows are labelled by 1-based position, so position 0 reads "Favorite - 1".
			holder.name.setText("Favorite" + " - " + (position+1));
			holder.message.setText(time);
			datetext.setVisibility(View.GONE);
			
		}
		else if(from.equalsIgnoreCase("Saved")){
			
			
			// In Saved mode the undo button shows a delete icon and, through the listener below,
			// deletes the draft.
			holder.undo.setImageResource(R.drawable.deletedrafts);
			String screenshotPath;File[] draftFiles;
			File f=new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");
			File draftFolder=new File(f.getAbsolutePath()+"/" + filelist.get(position));

			 // Only the first entry listed inside the draft folder is used, both for
			 // custom/screenshot.png and for cardDetails.json.
			 draftFiles= draftFolder.listFiles();
			screenshotPath = draftFolder.getAbsolutePath() + "/"+draftFiles[0].getName() +"/custom/screenshot.png";
			BitmapFactory.Options options=new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath, options);
			holder.image.setImageBitmap(bitmap);
			
			File  cardDetailsjson=new File(draftFolder.getAbsolutePath()+"/"+draftFiles[0].getName()+"/cardDetails.json");
			String recievername = getRecieverName(cardDetailsjson);
			
			// draft folder names are their save timestamps
			String filestoredtime=filelist.get(position);
			
			// The folder name must be 14 digits, year through seconds; it is shown as abbreviated
			// month, day, and hours:minutes.
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
			  SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd HH:mm");

			try {
				Date date = originalFormat.parse(filestoredtime);
				String formattedDate = targetFormat.format(date);
				
				holder.message.setText(formattedDate);
				holder.name.setText(recievername);
				
				
			} catch (ParseException e1) {
				// On a parse failure neither the date nor the receiver name is set, so the row
				// keeps its layout defaults.
				e1.printStackTrace();
			}
			datetext.setVisibility(View.GONE);
			
		}
		else if(from.equalsIgnoreCase("Sent")|| from.equalsIgnoreCase("Recieved")){
			
			
			try {
				// Sent and Recieved rows have no undo action.
				holder.undo.setVisibility(View.GONE);
				jobject = new JSONObject(fav_list.get(position));
				// Sent rows show the recipients and Recieved rows show the card name; both show
				// createDate as the message.
				if(from.equalsIgnoreCase("Sent"))
					holder.name.setText(jobject.getString("sendersList"));
				else
					holder.name.setText(jobject.getString("cardName"));
				
				holder.message.setText(jobject.getString("createDate"));
				JSONArray jsonarray = null;
				if (jobject.has("templateURL")) {
					jsonarray = jobject.getJSONArray("templateURL");
				}
				// Only the first templateURL entry supplies the thumbnail. Its thumbUrl is
				// appended to post_url followed by "cardResources/". A card without one has none.
				if (jsonarray != null) {
					JSONObject templateURl = jsonarray.getJSONObject(0);
					url = post_url + "cardResources/"
							+ templateURl.getString("thumbUrl");

					ImageLoader iloader = new ImageLoader(context);
					iloader.DisplayImage(url, holder.image);
				}
				
				datetext.setVisibility(View.GONE);
				
			} catch (JSONException e) {
				// A missing key throws here, so every field after it, including the thumbnail,
				// stays unset for this row.
				e.printStackTrace();
			}
		}
		 
		
		//Calendar
		Calendar c = Calendar.getInstance();
		// Each branch above hides the date text, except a Sent or Recieved row whose JSON parsing
		// threw before the hide call, so this time shows only in that case.
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("MMM dd HH:mm");
		String formattedDate = df.format(c.getTime());
		
		
		
		datetext.setText(formattedDate);

		holder.undo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only Saved and Favorite rows react; the dialog's message and positive label
				// depend on the mode.
				if(from.equalsIgnoreCase("Saved")|| from.equalsIgnoreCase("Favorite")){
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
					String s;
					if(from.equalsIgnoreCase("Saved")){
						builder1.setMessage(context.getResources().getString(R.string.delete));
						s="Delete";
					}
					else{
						builder1.setMessage(context.getResources().getString(R.string.remove_fav));
						s="Remove";
					}
					
					
					builder1.setCancelable(true);
					
					builder1.setPositiveButton(s,new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	  
								        	   if(from.equalsIgnoreCase("Saved")){
													// Deletes the whole draft folder from disk, then
													// removes the same index from both lists so they
													// stay aligned before the list refreshes.
													File draftFolder=new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts/" + filelist.get(position));
													
												      Common.deleteDirectory(draftFolder);
												      
												      filelist.remove(position);
												      fav_list.remove(position);
												      notifyDataSetChanged();
												      dialog.dismiss();

								        	   }
								        	   else{
								        	   ListOfCardsHandler handler = new ListOfCardsHandler(context);
								    		   handler.open();
											   // Setting the favorite status to an empty string
											   // removes the card from favorites in the database;
											   // only fav_list shrinks, because filelist is not
											   // used in this mode.
											   handler.updateFavoriteStatus(fav_list.get(position), "");											
											   handler.close();

											   fav_list.remove(position);
											   notifyDataSetChanged();
								        	   }
								        	   
								        	   
								               
								           }
								       });
								       
										builder1.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {

															dialog.dismiss();
												}
										});
								       
								       AlertDialog alert11 = builder1.create();
								       alert11.show();

					
					
				}
				

			}
		});
		// Set again on every getView call on the shared list view; pos comes from the tap, not
		// from the row being built.
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {
				
				if(from.equalsIgnoreCase("Favorite")){
					
					
					Intent i = new Intent(context,List_of_CardsActivity.class);
					i.putExtra("fbId", "");
					i.putExtra("show_name", false);
					i.putExtra("From", "Favorite");
					// The template id is passed so the card list can show this favorite's
					// template.
					i.putExtra("Template_ID",fav_list.get(pos));

					
					
					context.startActivity(i);
					
					
				}
				else if (from.equalsIgnoreCase("Saved")) {

					File draftFolder = new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts/"
							+ filelist.get(pos));

					File[] sourcefiles = draftFolder.listFiles();
					// The first subfolder's name is saved as zipName and read back below to name
					// the destination folder.
					Common.saveStringPrefrence("zipName",
							sourcefiles[0].getName(), context);
					JSONObject jobject = null;
					File file = new File(draftFolder.getAbsolutePath() + "/"
							+ sourcefiles[0].getName() + "/cardDetails.json");

					if (file.exists()) {
						// Read file into byte[] and convert to String
						byte[] bytes = new byte[(int) file.length()];
						FileInputStream fis;
						try {
							fis = new FileInputStream(file);
							fis.read(bytes);
							Common.saveStringPrefrence("cardDetailsJson",
									new String(bytes), context);
							fis.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					ListOfCardsHandler handler = new ListOfCardsHandler(context);
					handler.open();

					// The template JSON is fetched from the database by template id and later
					// stored as the templateObject preference.
					jobject = handler.getTemplateJson(fav_list.get(pos));
					handler.close();

					Common.saveStringPrefrence("templateId", fav_list.get(pos),
							context);

					// replace the unzipped working copy with this draft
					Common.deleteRecursive(new File(Common.SDCARD_PATH+Common.SDCARD_UNZIPPED_PATH));

					File source = sourcefiles[0];
					// The destination is the unzipped path plus the zipName saved just above, so
					// the copy lands under the draft's own folder name.
					File dest = new File(Common.SDCARD_PATH+Common.SDCARD_UNZIPPED_PATH
							+ Common.getPrefrenceValue("zipName", context));
					if (dest.exists()) {
					} else {
						dest.mkdirs();
					}
					try {
						Common.copyFolder(source, dest);

					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						jobject.getJSONArray("pageDetails");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(context, CardEditActivity.class);

					// draftName is the timestamp folder name, which lets the editor find this
					// draft again.
					intent.putExtra("draftName", filelist.get(pos));
					intent.putExtra("from", "SendOptionDialogue");
					intent.putExtra("is_from_drafts", "yes");
					// TempData is reset before launch so the editor starts without a bitmap from
					// an earlier edit.
					TempData.getInstance().setValue_is(1);
					TempData.getInstance().setEditing_bitmap(null);
					Common.saveStringPrefrence("templateObject",
							jobject.toString(), context);

					context.startActivity(intent);
					
				}
				else{
					Intent i=new Intent(context, PreviewOfCards.class);
					try {
						// The row's JSON string is re-parsed and passed on; if parsing fails, the
						// preview opens without the extra.
						i.putExtra("jsonobject", new JSONObject(fav_list.get(pos)).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					context.startActivity(i);
				}
				
				
				
			}
		});

		return v;
	}

	@Override
	public void onClick(View v) {
	}

	
	/**
	 * Each getView call creates and fills a new holder, so the tag is not a reused view cache.
	 */
	public  static  class ViewHolder {
		ImageView undo;
		ImageView image;
		TextView name;
		TextView message;

		
	}

	
	
	// Reads the receiver name from the draft's card details, "Draft" if none is set
	private String getRecieverName(File cardDetailsjson) {
		String recievername="Draft";
		try {

			FileInputStream stream = null;
			JSONObject jObject = null;
			JSONArray pagesArray = null;
			JSONObject pageDetails = null;
			JSONObject jo= null;
			JSONArray textMessagesArray = null;
			String type;
			int j;
			int i;
			int messagesarraylength=0;
			String jsonStr = null;
			// Reads the whole file through a read-only memory map and decodes it with the platform
			// default charset.
			stream = new FileInputStream(cardDetailsjson);
			try {
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY,
						0, fc.size());
				jsonStr = Charset.defaultCharset().decode(bb)
						.toString();
			} finally {
				stream.close();
			}
			 jObject = new JSONObject(jsonStr);
			// The receiver is looked up at cardDetails.pageDetail[i].textMessages[j], in entries
			// whose type is "receiver".
			jObject = jObject.getJSONObject("cardDetails");
			pagesArray = jObject.getJSONArray("pageDetail");
			if(pagesArray!=null&&pagesArray.length()>0){
			for (i = 0; i < pagesArray.length(); i++) {
				 pageDetails = pagesArray.getJSONObject(i);
				
				textMessagesArray=pageDetails.getJSONArray("textMessages");
				messagesarraylength=textMessagesArray.length();
				if (textMessagesArray != null && messagesarraylength > 0) {
					for (j = 0; j < messagesarraylength; j++) {
						 jo = textMessagesArray.getJSONObject(j);
						if (jo != null && jo.has("type")) {
							 type=jo.getString("type");
							// The placeholder text "Receiver Name" is skipped. The break leaves
							// only the inner loop, so if pages 1 and 3 both name a receiver, page
							// 3's value is returned.
							if(type.equalsIgnoreCase("receiver") && !jo.getString("value").contains("Receiver Name")){
								recievername=jo.getString("value");									
								break;
							}
							
							
							
						}
					}
				}
			}
			
		
			}

		} catch (Exception e) {
			// A missing file or key ends the search, and the method returns "Draft" or the last
			// name found before the failure.
			e.printStackTrace();
		}
		return recievername;
	}

}
