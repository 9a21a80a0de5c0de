/*
 * Reads friendId, accessToken and pageCount from the intent, hides the send and next buttons, and
 * starts GetAlbums. GetAlbums fetches the friend's album list in the background and downloads each
 * album's cover into the shared albums list. On the UI thread it then fills the grid through
 * FBAlbumAdapter, or shows the no-albums text. A tap looks up albums by grid position, so the list
 * order must match the adapter's.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.FBAlbum;
import com.lanvovex.holacards.Adapter.FBAlbumAdapter;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists a friend's Facebook albums (extras friendId, accessToken, pageCount); tapping an album opens
 * its photos in FBAlbumImages with the same token, page count and draft extras.
 */
public class FBAlbumsActivity extends Activity {
	/**
	 * Filled on the background thread in doInBackground and read on the UI thread only after
	 * onPostExecute has installed the adapter.
	 */
	private ArrayList<FBAlbum> albums = new ArrayList<FBAlbum>();
	private GridView gridView;
	private String accessToken;
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_list);
		Common.applyTheme(this, (RelativeLayout) findViewById(R.id.topbarLayout));
		((TextView) findViewById(R.id.title)).setText("Friend's albums");
		findViewById(R.id.send).setVisibility(View.GONE);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() is dereferenced directly, so starting this screen without extras throws.
		String friendId = getIntent().getExtras().getString("friendId");
		accessToken = getIntent().getExtras().getString("accessToken");
		pageCount = getIntent().getExtras().getInt("pageCount");

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FBAlbumsActivity.this, FBAlbumImages.class);
				intent.putExtra("albumId", albums.get(position).id);
				intent.putExtra("accessToken", accessToken);
				intent.putExtra("pageCount", pageCount);
				// The draft extras are forwarded only when this screen received them.
				if (getIntent().hasExtra("is_from_drafts")) {
					intent.putExtra("is_from_drafts", getIntent().getStringExtra("is_from_drafts"));
					intent.putExtra("draftName", getIntent().getStringExtra("draftName"));
				}
				startActivity(intent);
			}
		});

		new GetAlbums().execute(friendId);
	}

	/**
	 * Reads the album list of params[0] from the Graph and each album's cover picture.
	 */
	class GetAlbums extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.getDialog(FBAlbumsActivity.this, "Loading albums...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Base Graph URL; each cover is fetched from base + albumId + "/picture?access_token="
			// + token.
			String graphUrl = ReusableMethods.getGraphUrl(FBAlbumsActivity.this);
			try {
				// The reply must be a JSON object with a data array. Each entry needs an id; a
				// missing name becomes an empty string through optString.
				JSONArray data = new JSONObject(ReusableMethods.getFacebookAlbums(accessToken,
						FBAlbumsActivity.this, params[0])).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					String albumId = data.getJSONObject(i).getString("id");
					// Covers are downloaded one after another on this thread, so loading time
					// grows with the number of albums.
					albums.add(new FBAlbum(albumId, data.getJSONObject(i).optString("name"),
							Common.getBitmapFromURL(graphUrl + albumId + "/picture?access_token=" + accessToken)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if (albums.isEmpty()) {
				TextView noAlbumsText = (TextView) findViewById(R.id.noAlbumsText);
				noAlbumsText.setText("No Albums found");
				noAlbumsText.setVisibility(View.VISIBLE);
			}
			// The adapter is set even when the list is empty, so the grid is simply blank behind
			// the message.
			gridView.setAdapter(new FBAlbumAdapter(FBAlbumsActivity.this, albums, accessToken));
		}
	}
}
