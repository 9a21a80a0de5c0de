/*
 * Lists the melodies from the melodyBundle extra's melodiesList. MusicTrackAdapter calls
 * getselectedMusic for the tapped row, which writes that melody's url into the card data through
 * Common.setMelodyDataToJson and returns to CardEditActivity with melody set to yes.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanvovex.holacards.Adapter.MusicTrackAdapter;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.MelodyBean;

import java.util.List;

/**
 * List of the melodies GetMelodiesList fetched; a tapped one becomes the card's melody and the
 * editor below is brought back with "melody" = "yes".
 */
public class MusicTrackActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_tracks);
		// The cast is unchecked; a missing bundle throws, and the list must hold MelodyBean
		// entries.
		List<MelodyBean> melodies = (List<MelodyBean>) getIntent().getBundleExtra("melodyBundle")
				.getSerializable("melodiesList");
		((ListView) findViewById(R.id.music_tracks_list)).setAdapter(new MusicTrackAdapter(this,
				R.layout.musictrack_row, melodies) {
			@Override
			protected void getselectedMusic(String musicName, String melodyUrl) {
				Common.setMelodyDataToJson(MusicTrackActivity.this, melodyUrl);
				Intent intent = new Intent(MusicTrackActivity.this, CardEditActivity.class);
				intent.putExtra("melody", "yes");
				// CLEAR_TOP with SINGLE_TOP brings back the editor already on the stack, closes
				// the screens above it and hands it this intent instead of creating a second
				// editor.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
