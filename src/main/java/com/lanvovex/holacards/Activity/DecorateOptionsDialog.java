/*
 * A borderless dialog, closed by a tap outside it, that offers three decoration choices: patterns,
 * borders and melody. The title bar is tinted from the saved "theme" preference. Choosing borders
 * closes the dialog, starts BorderActivity and finishes the hosting activity, so the context
 * passed in must be an Activity. Patterns and melody call protected hooks that only dismiss the
 * dialog, so a subclass can override them to act on the choice.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovex.holacards.R;
import com.lanvovex.holacards.common.Common;

public class DecorateOptionsDialog extends Dialog {
	public DecorateOptionsDialog(final Context context) {
		super(context, R.style.PauseDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.decorate_dialog);
		DisplayMetrics metrics = new DisplayMetrics();

		((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		LinearLayout titleBar = (LinearLayout)findViewById(R.id.titleBar);
		// This runs after setContentView, because findViewById returns views only once the layout
		// is inflated.
		applyTheme(getContext(), titleBar);

		TextView patterns = (TextView)findViewById(R.id.patterns);
		patterns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {onPatternsSelected();}
		});
		TextView borders = (TextView)findViewById(R.id.borders);
		borders.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The context is cast to Activity when this click runs, so a non-Activity context
				// fails here with a ClassCastException.
				dismiss();
				Intent intent = new Intent(context, BorderActivity.class);
				context.startActivity(intent);
				((Activity)context).finish();
			}
		});
		TextView melody = (TextView)findViewById(R.id.melody);
		melody.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {onMelodySelected();}
		});
	}
	/**
	 * The "theme" preference selects the colour, and an empty value falls back to "2". Positions 0
	 * and 1 give dark gray, 2 gives blue, and any other number leaves the background unchanged. A
	 * non-numeric value makes parseInt throw NumberFormatException. The view is tinted only when
	 * it is a ViewGroup.
	 */
	private void applyTheme(Context context, View view) {
		System.out.println("CALLED BASE ACTIVITY HEADER COLOR METHOD");
		String themeColor = Common.getPrefrenceValue("theme", context);
		System.out.println("themeColor"+themeColor);
		if (view instanceof ViewGroup) {			
			if(themeColor.equalsIgnoreCase(""))
				themeColor = "2";
			int colorPosition = Integer.parseInt(themeColor);
			if (colorPosition == 0)
				((ViewGroup) (view)).setBackgroundColor(context.getResources().getColor(R.color.darkgray_theme));
			else if (colorPosition == 1)
				((ViewGroup) (view)).setBackgroundColor(context.getResources().getColor(R.color.darkgray_theme));
			else if (colorPosition == 2)
				((ViewGroup) (view)).setBackgroundColor(context.getResources().getColor(R.color.blue_theme));
		}
	}
	/**
	 * This hook is meant to be overridden and by default only dismisses the dialog.
	 */
	protected void onMelodySelected() {
		dismiss();
	}

	protected void onPatternsSelected() {
		dismiss();
	}
}
