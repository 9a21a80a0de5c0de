/*
 * Shows the patternsList from the myBundle extra in a grid through PatternAdapter, which handles
 * taps.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.lanvovex.holacards.Adapter.PatternAdapter;
import com.lanvovex.holacards.model.PatternBean;

import java.util.List;

/**
 * Grid of the patterns GetPatternsTask fetched; PatternAdapter stores the tapped one and opens the
 * editor.
 */
public class PatternsActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patterns_grid);
		// The cast is unchecked, and a missing myBundle extra throws a NullPointerException.
		List<PatternBean> patterns = (List<PatternBean>) getIntent().getBundleExtra("myBundle")
				.getSerializable("patternsList");
		((GridView) findViewById(R.id.patterns_grid)).setAdapter(new PatternAdapter(this,
				R.layout.custdetails, patterns));
	}
}
