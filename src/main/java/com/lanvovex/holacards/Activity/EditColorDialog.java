/*
 * A full-screen dialog for editing one text element of a card template: the user changes the text,
 * its colour, size, font family, bold and italic, then saves it. The constructor builds the colour
 * picker. A wheel feeds its colour into a value slider, and the slider's colour becomes
 * selectedColor, the preview swatch and the edit box's text colour. createEditDialog then wires
 * the buttons and spinners and loads the template's current values into the edit box. On save,
 * every choice is written back into the TemplateTextChange, stored through Common.setDataToJson,
 * and control returns to CardEditActivity.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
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

/**
 * Serves as the click listener for the bold, normal and cancel buttons; the other controls use
 * anonymous listeners. Style choices live in font_style, font_weight, font_size and font_family
 * until save copies them into the template.
 */
public class EditColorDialog extends Dialog implements View.OnClickListener {

    private OnColorSelectedListener listener;
    private HSVColorWheel colorWheel;
    private HSVValueSlider valueSlider;
    private View selectedColorView;
    /**
     * Last colour reported by the value slider, starting at initialColor; save writes it into the
     * template both as an int and as a hex string.
     */
    private int selectedColor;
    private static final int CONTROL_SPACING_DP = 10;
    private static final int BORDER_DP = 1;
    private static final int PADDING_DP = 20;
    private static final int SELECTED_COLOR_HEIGHT_DP = 30;
    private static final int BORDER_COLOR = 0xff000000;
    protected String font_size;
    protected String font_family;
    protected String selected_font;
    private EditText edit;
    /**
     * Defaults to "normal" unless the template says italic; the italic button and the normal
     * button change it.
     */
    private String font_style = "normal";
    private String font_weight = "normal";
    private String font_color;
    private Context context;
    private Spinner txt_size;
    int width;
    /**
     * The order of this list is the spinner position, and the template's font family is matched
     * against it to pick the initial selection.
     */
    private List<String> fonttypes = Arrays.asList("Arial", "Alex Brush", "AirstreamNF", "GoodDog", "Mexcellent","Myra 4F Caps");
    /**
     * Template being edited; save writes the results into this object before it is stored.
     */
    TemplateTextChange textchange;
    /**
     * Only the value 1 counts: it makes save reopen the card as a draft under draftName.
     */
    private int saveAsSameCard;
    private String draftName;


    public EditColorDialog(final Context context, TemplateTextChange temp, boolean isTextSelected, String selectedText, int pageNumber,
                           int textNumber, int saveAsSameCard, String draftName, int initialColor, OnColorSelectedListener listener) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_alert);
        textchange = temp;
        this.draftName = draftName;
        this.saveAsSameCard = saveAsSameCard;

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.colorlayout);
        RelativeLayout selectedlayout = (RelativeLayout) findViewById(R.id.selectedcolor);
        RelativeLayout valuesliderlayout = (RelativeLayout) findViewById(R.id.valueslider);
        this.selectedColor = initialColor;
        this.listener = listener;
        this.colorWheel = new HSVColorWheel(context);
        this.valueSlider = new HSVValueSlider(context);
        // Converts dp to pixels with the screen density; for example, density 2 gives 20 dp = 40
        // px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * PADDING_DP);
        int borderSize = (int) (context.getResources().getDisplayMetrics().density * BORDER_DP);
        // The wheel's size is 200 by 200 raw pixels, not scaled by density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(200, 200);
        // Changing the wheel pushes the colour into the slider, which in turn updates
        // selectedColor through its own listener.
        colorWheel.setListener(new OnColorSelectedListener() {

            @Override
            public void colorSelected(Integer color) {
                valueSlider.setColor(color, true);
            }
        });
        // Opaque black as the start colour gives the wheel white instead, while the slider below
        // still starts from the real initial colour.
        if (initialColor == 0xff000000) {
            colorWheel.setColor(0xffffffff);
        } else {
            colorWheel.setColor(initialColor);
        }
        colorWheel.setId(1);
        layout.addView(colorWheel, lp);


        int selectedColorHeight = (int) (context.getResources().getDisplayMetrics().density * SELECTED_COLOR_HEIGHT_DP);

        FrameLayout valueSliderBorder = new FrameLayout(context);
        valueSliderBorder.setBackgroundColor(BORDER_COLOR);
        valueSliderBorder.setPadding(borderSize, borderSize, borderSize, borderSize);
        valueSliderBorder.setId(2);
        // Width is five swatch heights plus borders. For example, at density 2, borderSize is 2
        // and the height is 60, so the width is (2*2+60)*5 = 320 px and the height is 2+60 = 62
        // px.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((borderSize * 2 + selectedColorHeight) * 5, borderSize * 1 + selectedColorHeight);
        lp1.bottomMargin = (int) (context.getResources().getDisplayMetrics().density * CONTROL_SPACING_DP);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        valuesliderlayout.addView(valueSliderBorder, lp1);


        valueSlider.setColor(initialColor, false);
        // Runs on user input after construction, by which time edit has been assigned in
        // createEditDialog.
        valueSlider.setListener(new OnColorSelectedListener() {

            @Override
            public void colorSelected(Integer color) {
                // Keeps the saved colour, the preview swatch and the text colour in step.
                selectedColor = color;
                selectedColorView.setBackgroundColor(color);
                edit.setTextColor(selectedColor);

            }
        });
        valueSliderBorder.addView(valueSlider);

        // A black frame whose padding leaves a one-dp border around the colour preview view.
        FrameLayout selectedColorborder = new FrameLayout(context);
        selectedColorborder.setBackgroundColor(BORDER_COLOR);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((borderSize * 2 + selectedColorHeight) * 5, borderSize * 1 + selectedColorHeight);
        selectedColorborder.setPadding(borderSize, borderSize, borderSize, borderSize);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 2);
        selectedlayout.addView(selectedColorborder, lp2);

        selectedColorView = new View(context);
        selectedColorView.setBackgroundColor(selectedColor);
        selectedColorborder.addView(selectedColorView);

        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        this.context = context;
        // Reads the window width before the parameters below change it to fill the screen.
        width = getWindow().getAttributes().width;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Must run after the colour views exist, because it sets edit's initial text colour from
        // selectedColor.
        createEditDialog(temp, isTextSelected, selectedText, pageNumber, textNumber);

    }

    public interface OnColorSelectedListener {
        public void colorSelected(Integer color);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Reached because createEditDialog's second listener registration on the cancel button
            // replaces the first, anonymous one.
            case R.id.but_cancel:
                dismiss();
                break;

            // With empty text it only shows a toast and leaves the style fields as they are.
            case R.id.font_normal:
                if (edit.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
                } else {
                    font_style = "normal";
                    font_weight = "normal";
                }
                // Turning the text into a plain String drops any bold or italic spans, so
                // re-setting it shows the text unstyled.
                edit.setText(Html.fromHtml(edit.getText().toString().trim()));

                Log.i("NonNativeEditig ****", "font_weight set To :" + font_weight);
                break;

            // Wraps the trimmed text in <b>, or in <b><i> when italic is already chosen, so that
            // both styles show together.
            case R.id.font_bold:
                if (edit.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
                } else {
                    font_weight = "bold";
                    if (font_style.equalsIgnoreCase("italic")) {

                        edit.setText(Html.fromHtml("<b><i>" + edit.getText().toString().trim() + "</i></b>"));
                    } else {
                        edit.setText(Html.fromHtml("<b>" + edit.getText().toString().trim() + "</b>"));


                    }


                }
                Log.i("NonNativeEditig ****", "font_weight set To :" + font_weight);

                break;


            default:
                break;

        }

    }

    /**
     * Calls toggleSoftInput, so it hides the keyboard when it is shown and shows it when it is
     * hidden.
     */
    public void CloseKeyBoard(Context mContext) {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @SuppressLint("NewApi")
    private void createEditDialog(final TemplateTextChange temp, boolean isTextSelected, String selectedText, final int pageNumber, final int textNumber) {

        // Copies the template's style into the fields so that the bold and italic buttons combine
        // with it, and so save keeps it if the user does not change it.
        if (temp.getFontStyle().equalsIgnoreCase("italic")) {
            font_style = "italic";
        }

        if (temp.getFontWeight().equalsIgnoreCase("bold")) {
            font_weight = "bold";
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        ImageView but_bold = (ImageView) findViewById(R.id.font_bold);
        ImageView but_normal = (ImageView) findViewById(R.id.font_normal);
        ImageView but_italic = (ImageView) findViewById(R.id.font_italic_image);

        // Mirrors the bold handler: it sets italic and wraps the text in <i>, or in <b><i> when
        // bold is active. Empty text only shows a toast.
        but_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (edit.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter The Text", Toast.LENGTH_LONG).show();
                } else {
                    font_style = "italic";

                    if (font_weight.equalsIgnoreCase("bold")) {
                        edit.setText(Html.fromHtml("<b><i>" + edit.getText().toString().trim() + "</i></b>"));
                    } else {
                        edit.setText(Html.fromHtml("<i>" + edit.getText().toString().trim() + "</i>"));
                    }


                }


            }
        });

        Button customText = (Button) findViewById(R.id.customTexts);
        // isCustomText is compared as the strings "yes" and "no". With "no", the custom-text
        // button is hidden; any other value leaves it shown.
        if (temp.isCustomText().equalsIgnoreCase("yes")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (edit != null) {
                edit.setLayoutParams(lp);
            }

        } else if (temp.isCustomText().equalsIgnoreCase("no")) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (edit != null) {
                edit.setLayoutParams(lp);
            }

            customText.setVisibility(View.GONE);
        }
        // Launches CustomTemplateTexts with request code 222 on the host activity, so its result
        // goes to that activity rather than to this dialog. The context must be an Activity, or
        // the cast fails.
        customText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent customIntent = new Intent(context, CustomTemplateTexts.class);
                customIntent.putExtra("pageCount", pageNumber);
                customIntent.putExtra("textNo", textNumber);
                ((Activity) context).startActivityForResult(customIntent, 222);
            }
        });

        but_bold.setOnClickListener(this);
        but_normal.setOnClickListener(this);


        // Tapping empty space in the main layout toggles the soft keyboard.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("CLICKED ON THE LAYOUT=========>>>>>>>");
                CloseKeyBoard(context);
            }
        });

        final Button dismiss = (Button) findViewById(R.id.but_cancel);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button save = (Button) findViewById(R.id.but_save);
        // Replaces the listener set just above, so cancel is handled by the but_cancel case in
        // onClick.
        dismiss.setOnClickListener(this);
        // Writes each choice into the template, stores it, then restarts CardEditActivity with
        // CLEAR_TOP and finishes the host activity.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("font_color" + font_color);
                temp.setWheelColor(selectedColor);
                // Masks off alpha and prints six hex digits; for example, 0xFF3366CC becomes
                // "#3366CC".
                temp.setColor(String.format("#%06X", (0xFFFFFF & selectedColor)));


                System.out.println("font_weight" + font_weight);
                if (font_weight != null && !font_weight.equalsIgnoreCase("")) {
                    System.out.println("font_size **" + font_size);
                    temp.setFontWeight(font_weight);
                }


                // Fields that are null or empty leave the template's existing value untouched.
                if (font_size != null && !font_size.equalsIgnoreCase("")) {
                    System.out.println("font_size **" + font_size);
                    temp.setFontSize(font_size);
                }

                if (font_style != null && !font_style.equalsIgnoreCase("")) {
                    System.out.println("font_style **" + font_style);
                    temp.setFontStyle(font_style);
                }


                if (font_family != null && !font_family.equalsIgnoreCase("")) {
                    System.out.println("font_size **" + font_family);
                    temp.setFontFamily(font_family);
                }

                // Empty or all-space text keeps the template's previous value rather than blanking
                // it.
                if (edit != null && !edit.getText().toString().trim().equalsIgnoreCase("")) {
                    temp.setValue(edit.getText().toString().trim());
                }
                Common common = new Common();
                // Stores the template before navigating away, so the restarted editor can read the
                // change.
                common.setDataToJson(pageNumber, textNumber, context, temp);
                Intent intent = new Intent(context, CardEditActivity.class);
                // The editor receives pageNumber + 1, while the custom-text screen above receives
                // pageNumber unchanged.
                intent.putExtra("pageCount", pageNumber + 1);
                intent.putExtra("modified_flag", 1);

                // When editing a saved draft, passes its name so the editor reopens the same
                // draft.
                if (saveAsSameCard == 1) {
                    intent.putExtra("is_from_drafts", "yes");
                    intent.putExtra("draftName", draftName);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Dismisses the dialog before leaving, so it is not left attached to the activity
                // that finish() closes.
                dismiss();
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });

        final Spinner txt_family = (Spinner) findViewById(R.id.spin_textstyle);
        txt_size = (Spinner) findViewById(R.id.spin_textsize);


        // Inflates a fresh row on each call for both the closed spinner and its drop-down,
        // labelling it from fonttypes by position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinnerbg, fonttypes) {
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View row = inflater.inflate(R.layout.spinnerbg, parent, false);
                TextView rowName = (TextView) row.findViewById(R.id.rowname);
                rowName.setText(fonttypes.get(position));


                return row;
            }

            @Override
            public View getDropDownView(final int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.dropdown_row, parent,
                        false);
                TextView rowName = (TextView) row.findViewById(R.id.row);
                rowName.setText(fonttypes.get(position));

                return row;
            }

        };
        txt_family.setAdapter(adapter);

        // Sizes 15 to 22 as strings; the selected one is parsed as an int when applied to the edit
        // box.
        final List<String> textSizes = new ArrayList<String>();
        textSizes.add("15");
        textSizes.add("16");
        textSizes.add("17");
        textSizes.add("18");
        textSizes.add("19");
        textSizes.add("20");
        textSizes.add("21");
        textSizes.add("22");
        ArrayAdapter<String> textSizeAdapter = new ArrayAdapter<String>(context, R.layout.spinnerbg, textSizes) {
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View row = inflater.inflate(R.layout.spinnerbg, parent, false);
                TextView rowName = (TextView) row.findViewById(R.id.rowname);
                rowName.setText(textSizes.get(position));


                return row;
            }

            @Override
            public View getDropDownView(final int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.dropdown_row, parent,
                        false);
                TextView rowName = (TextView) row.findViewById(R.id.row);
                rowName.setText(textSizes.get(position));

                return row;
            }

        };
        txt_size.setAdapter(textSizeAdapter);

        edit = (EditText) findViewById(R.id.edt_text_alert);
        // Caps input length at the template's text length.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(temp.getTextLength())});
        // Set here because edit was still null when the colour views were built.
        edit.setTextColor(selectedColor);

        txt_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Stores the size as a bare number string such as "18". Save writes it without the
                // "px" that the template's own size may carry.
                font_size = txt_size.getSelectedItem().toString();
                Log.i("CardEditActivity ", "Text Size is selected to" + font_size);

                edit.setTextSize(Integer.parseInt(font_size));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        txt_family.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                // Assumes the spinner's first child is the selected view inflated from spinnerbg,
                // whose root is a LinearLayout with a TextView first, and sets that label to 16.
                LinearLayout l = (LinearLayout) parent.getChildAt(0);
                ((TextView) l.getChildAt(0)).setTextSize(16);

                font_family = txt_family.getSelectedItem().toString();
                System.out.println("font_family" + " ***" + font_family);
                selected_font = parent.getItemAtPosition(pos).toString();
                System.out.println("selected_font" + " ***" + selected_font);


                // Loads the chosen font from assets by name; for example, "Alex Brush" loads
                // fonts/Alex Brush.ttf.
                for (String fonttype : fonttypes) {
                    if (selected_font.equals(fonttype)) {
                        // GoodDog ships as an OpenType file, the others as TrueType
                        if (fonttype.equalsIgnoreCase("GoodDog")) {
                            edit.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonttype + ".otf"));
                        } else {
                            edit.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonttype + ".ttf"));
                        }

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Matches ignoring case; setSelection(i, true) fires the listener above, which loads the
        // font into edit.
        for (int i = 0; i < fonttypes.size(); i++) {
            if (fonttypes.get(i).equalsIgnoreCase(temp.getFontFamily())) {
                txt_family.setSelection(i, true);
            }


        }
        // Shows the template's value with the cursor at the end, or the passed-in selected text
        // when a text is selected.
        if (!isTextSelected) {
            edit.setText(temp.getValue());
            edit.setSelection(edit.getText().length());
        } else {
            edit.setText(selectedText);
        }

        // Removes "px" before matching and parsing; for example, "18px" selects "18" and sets size
        // 18. The index found in size_array is applied to the spinner built from textSizes, so
        // both lists need the same order.
        if (!temp.getFontSize().equalsIgnoreCase("")) {
            String[] testSizeArray = context.getResources().getStringArray(R.array.size_array);
            for (int i = 0; i < testSizeArray.length; i++) {
                if (testSizeArray[i].equalsIgnoreCase(temp.getFontSize().replace("px", ""))) {
                    txt_size.setSelection(i, true);
                }
            }
            edit.setTextSize(Float.parseFloat(temp.getFontSize().replace("px", "")));
        }

        // Shows the template's existing bold and italic styling on the loaded text, matching the
        // fields set at the top of this method.
        if (temp.getFontStyle().equalsIgnoreCase("italic") && temp.getFontWeight().equalsIgnoreCase("bold")) {
            edit.setText(Html.fromHtml("<b><i>" + edit.getText().toString().trim() + "</b></i>"));
        } else if (temp.getFontStyle().equalsIgnoreCase("italic")) {
            edit.setText(Html.fromHtml("<i>" + edit.getText().toString().trim() + "</i>"));
        } else if (temp.getFontWeight().equalsIgnoreCase("bold")) {
            edit.setText(Html.fromHtml("<b>" + edit.getText().toString().trim() + "</b>"));
        }

    }

}
