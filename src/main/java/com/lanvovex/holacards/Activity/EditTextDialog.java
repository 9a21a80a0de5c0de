/*
 * Shows a full-screen dialog for editing one text item of a card template page. It seeds its style
 * fields and the text box from the TemplateTextChange, then lets the user change colour, weight,
 * style, font family and size. Colour, bold, normal and dismiss clicks go through the shared
 * onClick, while italic, custom-text, save and the two spinners use their own listeners; all of
 * them update the same font_* fields and the EditText. Saving copies the non-empty fields into the
 * template, stores it through Common.setDataToJson, and restarts CardEditActivity before finishing
 * the host, so the context must be an Activity.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvovex.holacards.R;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.TemplateTextChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextDialog extends Dialog implements View.OnClickListener {

	private EditText edit;

	/**
	 * Each entry is shown in the family spinner and is also the file name looked up under fonts/
	 * in the assets, so a new entry needs a matching font file.
	 */
	private List<String> fonttypes = Arrays.asList("Arial", "Alex Brush","AirstreamNF","GoodDog","Mexcellent","Myra 4F Caps");
	/**
	 * Stays null until the family spinner reports a selection, and save only writes it to the
	 * template when it is non-empty.
	 */
	protected String font_family;
	protected String selected_font;
	/**
	 * Null until a colour button is pressed, so saving without picking a colour leaves the
	 * template's existing colour untouched.
	 */
	private String font_color;
	protected String font_size;
	/**
	 * Both default to "normal" and are overwritten from the template in createEditDialog, so the
	 * bold and italic buttons combine with the style the text already had.
	 */
	private String font_style = "normal";
	private String font_weight = "normal";
	private Spinner txt_size;
	private Context context;

	/**
	 * The content view must be set before createEditDialog runs, because every findViewById there
	 * reads from this layout. The window is stretched to MATCH_PARENT in both directions with a
	 * translucent background, so the dialog covers the whole screen.
	 */
	public EditTextDialog(final Context context, final TemplateTextChange temp, boolean isTextSelected, String selectedText, final int pageNumber, final int textNumber) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pull_to_refresh_header_horizontal);
		setCanceledOnTouchOutside(true);

		getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_black_percent_95)));
		this.context = context;

		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		createEditDialog(temp, isTextSelected, selectedText, pageNumber, textNumber);
	}

	/**
	 * Each colour button applies its hex value to the text box at once and also records it in
	 * font_color for save, so the preview and the stored value stay in step.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lo:
			edit.setTextColor(Color.parseColor("#000000"));
			font_color = "#000000";
			break;
		case R.id.listView1:
			edit.setTextColor(Color.parseColor("#ffffff"));
			font_color = "#ffffff";
			break;
		case R.id.shareParent:
			edit.setTextColor(Color.parseColor("#ff0000"));
			font_color = "#ff0000";
			break;
		case R.id.linear1:
			edit.setTextColor(Color.parseColor("#FF7F50"));
			font_color = "#FF7F50";
			break;
		case R.id.profile:
			edit.setTextColor(Color.parseColor("#800000"));
			font_color = "#800000";
			break;
		case R.id.fbShareContent:
			edit.setTextColor(Color.parseColor("#488214"));
			font_color = "#488214";
			break;
		case R.id.line3:
			edit.setTextColor(Color.parseColor("#86C67C"));
			font_color = "#86C67C";
			break;
		case R.id.linear3:
			edit.setTextColor(Color.parseColor("#CD00CD"));
			font_color = "#CD00CD";
			break;
		case R.id.fb_layout:
			edit.setTextColor(Color.parseColor("#FFCC11"));
			font_color = "#FFCC11";
			break;
		case R.id.email_layout:
			edit.setTextColor(Color.parseColor("#3333FF"));
			font_color = "#3333FF";
			break;
		case R.id.line4:
			edit.setTextColor(Color.parseColor("#003F87"));
			font_color = "#003F87";
			break;
		case R.id.linear4:
			edit.setTextColor(Color.parseColor("#8B7B8B"));
			font_color = "#8B7B8B";
			break;
		// The dismiss view's own anonymous listener is replaced when createEditDialog registers
		// this class on it, so closing the dialog runs through this case.
		case R.id.eighty:
			this.dismiss();
			break;
		case R.id.dynamicimage:
			if (edit.getText().toString().equals(""))
				Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
			else {
				font_style = "normal";
				font_weight = "normal";
			}
			// toString() drops any existing spans, so re-setting the plain trimmed text clears
			// earlier bold and italic styling. This runs even when the box is empty, in which case
			// the text simply stays empty.
			edit.setText(Html.fromHtml(edit.getText().toString().trim()));
			Log.i("NonNativeEditig *" +
					"***", "font_weight set To :" + font_weight);
			break;
		case R.id.blacktrans:
			if(edit.getText().toString().equals(""))
				Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
			else {
				font_weight = "bold";
				// Bold keeps an italic state that is already set, so "abc" with font_style
				// "italic" becomes <b><i>abc</i></b>. font_style itself is left unchanged.
				if (font_style != null && font_style.equalsIgnoreCase("italic"))
					edit.setText(Html.fromHtml("<b><i>" + edit.getText().toString().trim() + "</i></b>"));
				else
					edit.setText(Html.fromHtml("<b>" + edit.getText().toString().trim() + "</b>"));
			}
			Log.i("NonNativeEditig ****", "font_weight set To :" + font_weight);
			break;
		}
	}

	/**
	 * toggleSoftInput flips the keyboard's state, so a tap on the background layout hides a shown
	 * keyboard but also shows a hidden one.
	 */
	public void CloseKeyBoard(Context mContext) {
		InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	@SuppressLint("NewApi")
	private void createEditDialog(final TemplateTextChange temp, boolean isTextSelected, String selectedText, final int pageNumber, final int textNumber) {
		// getFontStyle and getFontWeight must not return null, since equalsIgnoreCase is called on
		// them directly. Any value other than italic or bold keeps the "normal" defaults.
		if (temp.getFontStyle().equalsIgnoreCase("italic"))
			font_style = "italic";
		if (temp.getFontWeight().equalsIgnoreCase("bold"))
			font_weight = "bold";
		final LinearLayout layout = findViewById(R.id.aunt);
		// BOLD FONT TYPE IMAGEVIEW
		ImageView but_bold = findViewById(R.id.blacktrans);
		// NORMAL FONT TYPE IMAGEVIEW
		ImageView but_normal = findViewById(R.id.dynamicimage);
		// ITALIC FONT TYPE IMAGEVIEW
		ImageView but_italic = findViewById(R.id.text_dob);
		// Mirrors the bold case in onClick: italic is wrapped inside bold when font_weight is
		// already bold, so both styles survive.
		but_italic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (edit.getText().toString().equals("")) 
					Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
				else {
					font_style = "italic";
					if (font_weight.equalsIgnoreCase("bold"))
						edit.setText(Html.fromHtml("<b><i>" + edit.getText().toString().trim() + "</i></b>"));
					else
						edit.setText(Html.fromHtml("<i>" + edit.getText().toString().trim() + "</i>"));
				}
			}
		});

        Button customText = findViewById(R.id.others);
        // Checking if the Text is Custom Text or Not
        if (temp.isCustomText().equalsIgnoreCase("yes")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.MarginLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (edit != null)
                edit.setLayoutParams(lp);
            customText.setVisibility(View.VISIBLE);
        } else if (temp.isCustomText().equalsIgnoreCase("no")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.MarginLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (edit != null)
                edit.setLayoutParams(lp);
            customText.setVisibility(View.GONE);
        }

        customText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page and text indexes travel with request code 222, so the result comes back
				// to the host Activity's onActivityResult, not to this dialog.
				Intent customIntent = new Intent(context, CustomTemplateTexts.class);
				customIntent.putExtra("pageCount", pageNumber);
				customIntent.putExtra("textNo", textNumber);
				((Activity) context).startActivityForResult(customIntent, 222);
			}
		});

		but_bold.setOnClickListener(this);
		but_normal.setOnClickListener(this);

		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("CLICKED ON THE LAYOUT=========>>>>>>>");
				CloseKeyBoard(context);

			}
		});

		final Button button4 = findViewById(R.id.lo);

		final Button button5 = findViewById(R.id.listView1);
		final Button button6 = findViewById(R.id.shareParent);
		final Button button7 = findViewById(R.id.linear1);
		final Button button8 = findViewById(R.id.profile);
		final Button button9 = findViewById(R.id.fbShareContent);
		final Button button10 = findViewById(R.id.line3);
		// PurpleColor
		final Button button11 = findViewById(R.id.linear3);
		// Yellow Color
		final Button button12 = findViewById(R.id.fb_layout);
		// Blue Color3333FF
		final Button button13 = findViewById(R.id.email_layout);
		// SeaColor

		final Button button14 = findViewById(R.id.line4);
		// Gray Color
		final Button button15 = findViewById(R.id.linear4);

		final ImageView dismiss = findViewById(R.id.eighty);
		dismiss.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				EditTextDialog.this.dismiss();
			}
		});
		final Button save = findViewById(R.id.whts_layout);

		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button10.setOnClickListener(this);
		button11.setOnClickListener(this);
		button12.setOnClickListener(this);
		button13.setOnClickListener(this);
		button14.setOnClickListener(this);
		button15.setOnClickListener(this);
		dismiss.setOnClickListener(this);

		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				System.out.println("font_color" + font_color);
				// Each attribute is copied only when it is non-null and non-empty, so an attribute
				// the user never touched keeps the template's value.
				if (font_color != null && !font_color.equalsIgnoreCase("")) {
					System.out.println("font_color ***" + font_color);
					temp.setColor(font_color);
				}
				System.out.println("font_weight" + font_weight);
				if (font_weight != null && !font_weight.equalsIgnoreCase("")) {
					System.out.println("font_size **" + font_size);
					temp.setFontWeight(font_weight);
				}
				if (font_size != null && !font_size.equalsIgnoreCase("")) {
					System.out.println("font_size **" + font_size);
					// Spinner values carry no unit, so "18" is stored as "18px". The loading code
					// at the end strips "px" again before parsing.
					temp.setFontSize(font_size + "px");
				}
				if (font_style != null && !font_style.equalsIgnoreCase("")) {
					System.out.println("font_style **" + font_style);
					temp.setFontStyle(font_style);
				}
				if (font_family != null && !font_family.equalsIgnoreCase("")) {
					System.out.println("font_size **" + font_family);
					temp.setFontFamily(font_family);
				}
				// A blank or all-space entry is not written, so the template keeps its previous
				// text rather than becoming empty.
				if (edit != null && !edit.getText().toString().trim().equalsIgnoreCase("")) {
					temp.setValue(edit.getText().toString().trim());
				}

				Common common = new Common();
				common.setDataToJson(pageNumber, textNumber, context, temp);
				// The restarted editor is given pageNumber + 1, so a save from page 0 opens it
				// with pageCount 1. FLAG_ACTIVITY_CLEAR_TOP and finish() together leave a single
				// editor on the back stack.
				Intent intent = new Intent(context, CardEditActivity.class);
				intent.putExtra("pageCount", pageNumber + 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dismiss();
				context.startActivity(intent);
				((Activity) context).finish();

			}
		});

		Spinner txt_family = findViewById(R.id.birthday_list);
		txt_size = findViewById(R.id.text_name);
		// Both adapters inflate a new row on every call instead of reusing convertView. The closed
		// spinner uses the newview layout and the open list uses designcards, each filled from the
		// same backing list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.newview, fonttypes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row = inflater.inflate(R.layout.newview, parent, false);
				TextView rowName = row.findViewById(R.id.sixteen);
				rowName.setText(fonttypes.get(position));
				return row;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row = inflater.inflate(R.layout.designcards, parent, false);
				TextView rowName = row.findViewById(R.id.adsshelf);
				rowName.setText(fonttypes.get(position));
				return row;
			}
		};
		txt_family.setAdapter(adapter);
		// Every entry must parse as an integer, because the size listener passes the selected
		// string to Integer.parseInt.
		final List<String> textSizes = new ArrayList<String>();
		textSizes.add("15");
		textSizes.add("16");
		textSizes.add("17");
		textSizes.add("18");
		textSizes.add("19");
		textSizes.add("20");
		textSizes.add("21");
		textSizes.add("22");
		ArrayAdapter<String> textSizeAdapter = new ArrayAdapter<String>(context, R.layout.newview, textSizes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row = inflater.inflate(R.layout.newview, parent, false);
				TextView rowName = row.findViewById(R.id.sixteen);
				rowName.setText(textSizes.get(position));
				return row;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row = inflater.inflate(R.layout.designcards, parent, false);
				TextView rowName = row.findViewById(R.id.adsshelf);
				rowName.setText(textSizes.get(position));
				return row;
			}
		};
		txt_size.setAdapter(textSizeAdapter);

		edit = findViewById(R.id.relationImage);
		// The template's text length caps how many characters the box accepts.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(temp.getTextLength()) });

		txt_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen string, for example "20", is kept for save and applied at once as a
				// text size of 20 units.
				font_size = txt_size.getSelectedItem().toString();
				Log.i("CardEditActivity ", "Text Size is selected to" + font_size);
				edit.setTextSize(Integer.parseInt(font_size));

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		txt_family.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
				// Assumes the spinner's shown row is a LinearLayout whose first child is a
				// TextView, as in the newview layout, and fixes its size at 16 whatever the
				// selection.
				LinearLayout l = (LinearLayout) parent.getChildAt(0);
				((TextView) l.getChildAt(0)).setTextSize(16);
				font_family = txt_family.getSelectedItem().toString();
				System.out.println("font_family ***" + font_family);
				selected_font = parent.getItemAtPosition(pos).toString();
				System.out.println("selected_font ***" + selected_font);
				for (String fonttype : fonttypes) {
					// The selected name picks the asset file: "GoodDog" loads fonts/GoodDog.otf,
					// while any other name such as "Arial" loads fonts/Arial.ttf.
					if (selected_font.equals(fonttype)) {
						if (fonttype.equalsIgnoreCase("GoodDog"))
							edit.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonttype + ".otf"));
						else
							edit.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonttype + ".ttf"));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The spinner listeners are registered above, so this initial selection goes through them
		// and sets font_family and the typeface just as a user choice would. The match ignores
		// case.
		for (int i = 0; i < fonttypes.size(); i++) {
			if (fonttypes.get(i).equalsIgnoreCase(temp.getFontFamily()))
				txt_family.setSelection(i, true);
		}

		// Selected text from the caller replaces the stored value. Otherwise the stored value is
		// shown and the cursor is placed after its last character.
		if (!isTextSelected) {
			edit.setText(temp.getValue());
			edit.setSelection(edit.getText().length());
		} else
			edit.setText(selectedText);

		// Color.parseColor throws on a string it cannot read, so the template colour must be a
		// valid colour string or blank.
		if (!temp.getColor().trim().equalsIgnoreCase("")) 
			edit.setTextColor(Color.parseColor(temp.getColor()));
		if (!temp.getFontSize().equalsIgnoreCase("")) {
			// A stored size such as "18px" becomes "18". Its index in R.array.size_array is then
			// applied to the size spinner, whose adapter lists textSizes, and the box is sized at
			// 18 directly.
			String[] testSizeArray = context.getResources().getStringArray(R.array.size_array);
			for (int i = 0; i < testSizeArray.length; i++) {
				if (testSizeArray[i].equalsIgnoreCase(temp.getFontSize().replace("px", "")))
					txt_size.setSelection(i, true);
			}
			edit.setTextSize(Float.parseFloat(temp.getFontSize().replace("px", "")));
		}

	}

}
