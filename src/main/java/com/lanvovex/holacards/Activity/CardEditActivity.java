/*
 * Edits a card one page at a time: each page's overlay image and transparent template bitmap are
 * composited into templateView, and edit icons are laid over the text fields and image masks
 * listed in the "templateObject" JSON preference. A page may get a HandWriteView for freehand
 * drawing, kept in handWriteViews at index page minus one, while mPaint holds the stroke settings.
 * Back and next store the current drawing before changing currentPageNumber, then rebuild the page
 * through setTemplateView. Play and send first write a page-one screenshot and update the card
 * JSON; leaving a modified card offers a timestamped copy into drafts.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.CropImages.CropImagesActivity;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.ZipDownloader.ExternalStorage;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.MaskProperties;
import com.lanvovex.holacards.model.TemplateTextChange;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class CardEditActivity extends Activity {
	// Stroke paint exposed through this public field. initPaintProperties sets its defaults, and
	// colorChanged, the hand-draw button and the eraser change its colour or width. Page switches
	// reset Xfermode to null and alpha to 0xFF, so the next drawing starts from plain opaque
	// painting.
	public Paint mPaint = new Paint();
	public Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);

	private ImageView templateView;

	// overlayImage is the decoded overlay of the starting page, and canvasBitmap is the composite
	// that drawCard or takeScreenShot builds from it. overlay and bm are the pair setTemplateView
	// rebuilds on each page change. onDestroy recycles all of them.
	private Bitmap overlayImage, panelImage, patternImage, canvasBitmap,
            overlay, bm;

	private Drawable transperent;

	private RelativeLayout pageLayout, patternLayout, cardLayout;

	private DisplayMetrics metrics;

	LinearLayout border;
	LinearLayout transparentbg;

	WebView webview;
	ImageView cancel;

	String zipFileName;

	private Bitmap editImageIcon, editTextIcon;

	// Edit-text icons of the current page only, recreated by every templateTextDisplay call. The
	// hand-draw button walks this list to take the icons off cardLayout while drawing.
	private ArrayList<ImageView> textImages;

	private String panelImagePath;

	private String patternImagePath;

	private String overlayImagePath;

	GradientDrawable drawable0, drawable1, drawable2, drawable3,
			drawable4;

	private ImageView image, nextBtn, backBtn, sendBtn, editTextImage, image1,
			decorate, play, handDraw;

	private ImageView disablenext;

	private Button stroke0, stroke1, stroke2, stroke3, stroke4, strokebg0,
			strokebg1, strokebg2, strokebg3, strokebg4;

	private ImageView eraseBtn;

	protected Bitmap overLayBitmap;

	private GradientDrawable strbgdrawble0, strbgdrawble1, strbgdrawble2,
			strbgdrawble3, strbgdrawble4;

	// Saved drawings read back from disk by settingTempPages, indexed by page number from 1. Slot
	// 0 stays empty, so the array needs maxPageCount + 1 slots.
	public Bitmap[] temphwbitmap;

	// One slot per entry of "pageDetails", at index page minus one. A slot stays null when its
	// page has no non-empty transparentUrl, and the compositing code skips null slots.
	private Bitmap[] cardTemplateBitmaps;
	private Bitmap cardTemplateBitmap, hwBitmap;

	// One-based page shown now. initPageCount may replace it from the "pageCount" extra, and back
	// and next move it by one within 1..maxPageCount.
	int currentPageNumber = 1;
	int paintColor = Color.RED;
	int selectedbg = Color.parseColor("#66ffff");
	int prevColor = Color.parseColor("#FAE3AD");

	// These are fields, so a text entry whose coOrdinates string is not four comma-separated parts
	// reuses the width and height of the entry laid out before it. The textX and textY locals
	// carry over the same way within one call.
	private int textWidth = 0;
	private int textHeight = 0;

	private ImageView textEditImage;

	private JSONObject templates;

	// Number of text messages on the current page, set by templateTextDisplay. The hand-draw
	// button uses it as the bound when removing entries of textImages.
	private int messagesarraylength;

	// Last text entry opened by a text icon. onActivityResult reuses it, so its colour comes from
	// that earlier tap.
	TemplateTextChange temp = null;

	protected ViewAnimator editPanelFlipper;

	private ColorPickerSeekBar rectcolorPicker;

	private RelativeLayout handdrawoptions;

	private ImageView handwritecancel;

	LinearLayout handWriteLayout;

	protected int stroke_width = 3;

	// Parsed from the template's "pageCount" string in drawCard. Until then it is 0, so last-page
	// checks made before that compare currentPageNumber with 0.
	private int maxPageCount;

	// One HandWriteView per page at index page minus one, created lazily by the hand-draw button.
	// The constructor argument is only a capacity hint, and onCreate seeds two null slots.
	private ArrayList<HandWriteView> handWriteViews = new ArrayList<HandWriteView>(
			maxPageCount);

	// Set to 1 by SaveToDrafts so the next takeScreenShot writes into the new draft folder.
	// takeScreenShot puts it back to 0.
	int from_drafts = 0;
	private AlertDialog alertDialog;
	// Set to 1 when the card was opened from drafts. While it is 1, takeScreenShot writes nothing,
	// and tapping hand draw sets it back to 0.
	protected int from_inbox = 0;
	String draftName;
	public int pagecount;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the presence of the extra counts, not its value. It marks the card as an existing
		// draft, so saving later replaces that draft, and it suppresses screenshots until hand
		// draw is tapped.
		if (getIntent().hasExtra("is_from_drafts")) {
			saveAsSameCard = 1;
			from_inbox = 1;
		}
		if (getIntent().hasExtra("draftName")) {
			draftName = getIntent().getStringExtra("draftName");
		}
		// A value of 1 makes back on page one, and the system back key, ask whether to save to
		// drafts instead of closing at once.
		if (getIntent().hasExtra("modified_flag")) {
			modified_flag = getIntent().getIntExtra("modified_flag", 0);
		}

		// Billing setup runs asynchronously and its result is only logged. mHelper is later
		// consulted by onActivityResult and disposed in onDestroy.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.d(TAG, "In-app Billing is set up OK");
				}
			}
		});

		// Paint and metrics must be ready before the layout code below, since every size here is a
		// 320 by 416 base scaled by metrics.density, e.g. 640 by 832 pixels at density 2.0. The
		// starting page must also be known before any path or view is built for it.
		initPaintProperties();
		initMetrics();

		initPageCount();

		setContentView(R.layout.designpriview);
		
		cardLayout = (RelativeLayout) findViewById(R.id.viewPagerRelativeDesign);
		patternLayout = (RelativeLayout) findViewById(R.id.pageLayout);
		// The overlay path depends on the page, so setTemplateView recomputes it on each page
		// change. The panel and pattern paths are shared by all pages.
		overlayImagePath = Common.getImagePath("overlay"
				+ getCurrentPageNumber() + ".png", this);
		panelImagePath = Common.getImagePath("panel.png", this);
		patternImagePath = Common.getImagePath("pattern.png", this);
		
		transparentbg = (LinearLayout) findViewById(R.id.trasnsperentbg);
		border = (LinearLayout) findViewById(R.id.border);
		webview = (WebView) findViewById(R.id.preview_webb);
		cancel = (ImageView) findViewById(R.id.cancel);
		handwritecancel = (ImageView) findViewById(R.id.handwritecancel);
		handdrawoptions = (RelativeLayout) findViewById(R.id.handdrawoptions);

		// Order matters here. createNavigationBar finds nextBtn and disablenext, and
		// createEditPanel finds templateView, before drawCard uses them. initiateButtons must run
		// before the stroke background drawables are coloured below.
		createNavigationBar();
		createEditPanel();
		drawCard();
		initHandWriteLayout();

		initiateButtons();

		// Two null slots let getCurrentHandwriteView return null instead of failing on pages one
		// and two before any drawing view exists.
		handWriteViews.add(0, null);
		handWriteViews.add(1, null);
		Common.takeOverLayBackUp(this);

		rectcolorPicker = (ColorPickerSeekBar) findViewById(R.id.rectcolorpicker);

		// The initial highlight sits on the thinnest stroke, matching the starting stroke_width of
		// 3.
		strbgdrawble0.setColor(selectedbg);
		strbgdrawble1.setColor(prevColor);
		strbgdrawble2.setColor(prevColor);
		strbgdrawble3.setColor(prevColor);
		strbgdrawble4.setColor(prevColor);
		// Each width has a swatch button and a background button behind it. Both select the same
		// width, so the ten listeners come in pairs.
		strokebg0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke0selection();

			}
		});
		stroke0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke0selection();
			}
		});
		strokebg1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke1selection();
			}
		});
		stroke1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke1selection();
			}
		});
		strokebg2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke2selection();
			}
		});
		stroke2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke2selection();
			}
		});
		strokebg3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke3selection();
			}
		});
		stroke3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke3selection();
			}
		});
		strokebg4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke4selection();
			}
		});
		stroke4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stroke4selection();
			}
		});
		// Leaves draw mode. The navigation bar returns, with disablenext in place of next on the
		// last page. The paint is reset, the drawing is stored, and the page is rebuilt so the
		// edit icons come back.
		handwritecancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				arg0.setVisibility(View.GONE);
				decorate.setVisibility(View.VISIBLE);
				handDraw.setVisibility(View.VISIBLE);
				rectcolorPicker.setVisibility(View.GONE);
				handdrawoptions.setVisibility(View.GONE);
				play.setVisibility(View.VISIBLE);
				if (maxPageCount == currentPageNumber) {
					disablenext.setVisibility(View.VISIBLE);
				} else
					nextBtn.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.VISIBLE);
				sendBtn.setVisibility(View.VISIBLE);

				arg0.setVisibility(View.GONE);

				mPaint.setXfermode(null);
				mPaint.setAlpha(0xFF);

				// The drawing is stored before the layout is cleared, while the view still belongs
				// to the current page.
				HandWriteView currentHandwriteView = getCurrentHandwriteView();
				if (currentHandwriteView != null)
					currentHandwriteView.storeHandDrawBitmap();

				handWriteLayout.removeAllViews();
				handWriteLayout.setVisibility(View.VISIBLE);
				// Rebuilding the page also reloads the page's saved drawing image, if one decodes,
				// as the background of cardLayout.
				setTemplateView(getCurrentPageNumber());

			}

		});
		// temphwbitmap gets one slot per page plus slot 0, because settingTempPages indexes from
		// 1.
		if (from_drafts == 1) {
			temphwbitmap = new Bitmap[maxPageCount + 1];
			settingTempPages();
		}
	}

	// Each selector sets its width, gives its own background selectedbg and gives the other four
	// prevColor, so exactly one width is highlighted. The five methods differ only in width (3, 5,
	// 7, 9 or 11) and slot.
	protected void stroke4selection() {
		stroke_width = 11;
		strbgdrawble0.setColor(prevColor);
		strbgdrawble1.setColor(prevColor);
		strbgdrawble2.setColor(prevColor);
		strbgdrawble3.setColor(prevColor);
		strbgdrawble4.setColor(selectedbg);
	}

	protected void stroke3selection() {
		stroke_width = 9;
		strbgdrawble0.setColor(prevColor);
		strbgdrawble1.setColor(prevColor);
		strbgdrawble2.setColor(prevColor);
		strbgdrawble3.setColor(selectedbg);
		strbgdrawble4.setColor(prevColor);
	}

	protected void stroke2selection() {
		stroke_width = 7;
		strbgdrawble0.setColor(prevColor);
		strbgdrawble1.setColor(prevColor);
		strbgdrawble2.setColor(selectedbg);
		strbgdrawble3.setColor(prevColor);
		strbgdrawble4.setColor(prevColor);
	}

	protected void stroke1selection() {
		stroke_width = 5;
		strbgdrawble0.setColor(prevColor);
		strbgdrawble1.setColor(selectedbg);
		strbgdrawble2.setColor(prevColor);
		strbgdrawble3.setColor(prevColor);
		strbgdrawble4.setColor(prevColor);
	}

	protected void stroke0selection() {
		stroke_width = 3;
		strbgdrawble0.setColor(selectedbg);
		strbgdrawble1.setColor(prevColor);
		strbgdrawble2.setColor(prevColor);
		strbgdrawble3.setColor(prevColor);
		strbgdrawble4.setColor(prevColor);
	}

	private void initiateButtons() {

		// The ten buttons come in pairs: a stroke swatch whose background the colour picker
		// recolours, and a background button whose fill shows the selection.
		stroke0 = (Button) findViewById(R.id.str0);
		stroke1 = (Button) findViewById(R.id.str1);
		stroke2 = (Button) findViewById(R.id.str2);
		stroke3 = (Button) findViewById(R.id.str3);
		stroke4 = (Button) findViewById(R.id.str4);

		strokebg0 = (Button) findViewById(R.id.str0bg);
		strokebg1 = (Button) findViewById(R.id.str1bg);
		strokebg2 = (Button) findViewById(R.id.str2bg);
		strokebg3 = (Button) findViewById(R.id.str3bg);
		strokebg4 = (Button) findViewById(R.id.str4bg);

		// Both sets of backgrounds are cast to GradientDrawable, so the layout must give these
		// buttons shape drawables. Calling setColor on them recolours the buttons in place.
		drawable0 = (GradientDrawable) stroke0.getBackground();
		drawable1 = (GradientDrawable) stroke1.getBackground();
		drawable2 = (GradientDrawable) stroke2.getBackground();
		drawable3 = (GradientDrawable) stroke3.getBackground();
		drawable4 = (GradientDrawable) stroke4.getBackground();

		strbgdrawble0 = (GradientDrawable) strokebg0.getBackground();
		strbgdrawble1 = (GradientDrawable) strokebg1.getBackground();
		strbgdrawble2 = (GradientDrawable) strokebg2.getBackground();
		strbgdrawble3 = (GradientDrawable) strokebg3.getBackground();
		strbgdrawble4 = (GradientDrawable) strokebg4.getBackground();

	}

	/**
	 * init handWriteLayout
	 */
	private void initHandWriteLayout() {
		try {
			handWriteLayout = (LinearLayout) findViewById(R.id.paintLayout);
			// The drawing area gets the same 320 by 416 base size, scaled by density, as the
			// decoded page images. It is centred in its parent so strokes line up with the card.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (320 * metrics.density),
					(int) (416 * metrics.density));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			handWriteLayout.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPaintProperties() {
		// Defaults are red and a 5-pixel stroke with round joins and caps, antialiased and
		// dithered, drawing outlines rather than fills.
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);

	}

	// Builds the starting page. It loads all template bitmaps and draws the overlay, then the
	// page's template bitmap, onto a new bitmap. It then sets the saved drawing as the cardLayout
	// background, reads the page count and lays out the text and mask icons.
	private void drawCard() {

		canvasBitmap = null;
		// This call must come first, because it also fills templates, which the page-count step
		// below reads.
		initializeCardTemplateBitmaps();
		try {
			// If the overlay did not decode, getWidth throws, the catch logs it and canvasBitmap
			// stays null, so templateView is given no image.
			canvasBitmap = Bitmap.createBitmap(overlayImage.getWidth(),
					overlayImage.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(canvasBitmap);
			if (overlayImage != null)
				canvas.drawBitmap(overlayImage, 0, 0, null);
			// Pages are one-based while the array is zero-based, so page 1 uses slot 0.
			if (cardTemplateBitmaps[getCurrentPageNumber() - 1] != null) {
				canvas.drawBitmap(
						cardTemplateBitmaps[getCurrentPageNumber() - 1], 0, 0,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setOverlayTransparent(getCurrentPageNumber());
		templateView.setImageBitmap(canvasBitmap);
		if (templates != null)
			try {
				String string = "";
				// An absent or empty "pageCount" keeps maxPageCount as it was. A value of "3", for
				// example, makes page 3 the last page.
				if (templates.has("pageCount")) {
					string = templates.getString("pageCount");
				}
				if (!string.equalsIgnoreCase(""))
					maxPageCount = Integer.parseInt(string);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		// On the last page the next button is swapped for its disabled look.
		if (maxPageCount == currentPageNumber) {
			nextBtn.setVisibility(View.GONE);
			disablenext.setVisibility(View.VISIBLE);
		}

		templateTextDisplay(getCurrentPageNumber());

	}

	private void initPageCount() {
		// The "pageCount" extra carries the page to open on, the same key handleOnClickImage uses
		// when starting the crop screen. Without it, editing starts on page 1.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("pageCount")) {
				currentPageNumber = getIntent().getExtras().getInt("pageCount");
			}
		}

	}

	/**
	 * This method is to Init DisplayMetrics
	 */
	private void initMetrics() {
		metrics = new DisplayMetrics();
		// The window flags dismiss a non-secure keyguard and keep the screen on while this
		// activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@SuppressLint("NewApi")
	private void templateTextDisplay(int position) {
		// Every call drops all of cardLayout's children, so the previous page's text views and
		// icons disappear before this page's are added. The template JSON is parsed afresh from
		// preferences each time.
		cardLayout.removeAllViews();
		String template = Common.getPrefrenceValue("templateObject", this);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoomin);
		try {
			JSONObject templateObject = null;
			if (template != null && !template.equalsIgnoreCase(""))
				templateObject = new JSONObject(template);
			if (templateObject != null) {
				JSONArray pagesArray = templateObject
						.getJSONArray("pageDetails");
				if (pagesArray != null && pagesArray.length() > 0) {
					JSONArray textMessagesArray = null;
					JSONObject textMessagesObject;
					String textCoOrdinates = "";
					TemplateTextChange textChange = null;
					String text = "";
					// position is one-based, so page 2 reads pageDetails[1]. A missing page throws
					// a JSONException that the outer catch logs, leaving cardLayout empty.
					JSONObject pageDetails = pagesArray
							.getJSONObject(position - 1);
					int textX = 0, textY = 0;
					textMessagesArray = pageDetails
							.getJSONArray("textMessages");
					messagesarraylength = textMessagesArray.length();
					// The list is recreated on each call, so it only ever holds icons of the page
					// shown.
					textImages = new ArrayList<ImageView>(messagesarraylength);
					if (textMessagesArray != null && messagesarraylength > 0) {
						SharedPreferences shared_preference = getSharedPreferences(
								"MyShared_Data", MODE_PRIVATE);

						String loginUserName = shared_preference.getString(
								"loginUserName", "");

						String fbFriendName = Common.getPrefrenceValue(
								"friendFbName", CardEditActivity.this);

						// A cached session counts as a social login, and placeholders in the text
						// are filled with the stored names. Otherwise, text equal to a stored name
						// is turned back into its placeholder, so login name "user1" shown as text
						// "user1" becomes "Sender Name".
						Session session = Session
								.openActiveSessionFromCache(CardEditActivity.this);

						for (int i = 0; i < messagesarraylength; i++) {
							textMessagesObject = textMessagesArray
									.getJSONObject(i);
							textCoOrdinates = "";
							if (textMessagesObject.has("coOrdinates"))
								textCoOrdinates = textMessagesObject
										.getString("coOrdinates");
							// getDataFromJson takes the zero-based page and the text index. When
							// it returns nothing, text and textChange keep the values from the
							// previous entry of this loop, since they are declared outside it.
							Common common = new Common();
							List<TemplateTextChange> texts = common
									.getDataFromJson(position - 1, i, this);
							if (!texts.isEmpty()) {
								textChange = texts.get(0);
								text = textChange.getValue();
							}
							if (session != null) {// FB login
								// With a session, empty text becomes the login name, and "Dear
								// Sender Name" becomes "Dear " followed by the login name.
								if (text.contains("Sender Name")
										|| text.equalsIgnoreCase("")) {
									text = text.equalsIgnoreCase("") ? loginUserName
											: text.replace("Sender Name", loginUserName);
								}
								// The receiver placeholder is filled only when TempData allows
								// showing the friend's name.
								if (text.contains("Receiver Name")
										&& TempData.getInstance()
												.isShowFBFriendName()) {
									text = text
											.replace("Receiver Name",
													fbFriendName);
								}
							} else {//others login
								if (loginUserName.equalsIgnoreCase(text)
										&& !text.equalsIgnoreCase("")) {
									text = "Sender Name";
								}

								if (fbFriendName.equalsIgnoreCase(text)
										&& !text.equalsIgnoreCase("")) {
									text = "Receiver Name";
								}
							}
							// coOrdinates is "x,y,width,height" in base units, scaled by density
							// below. At density 2.0, "20,40,200,30" gives margins of 40 and 80 and
							// a 400 by 60 pixel text view.
							if (textCoOrdinates.contains(",")
									&& textCoOrdinates.split(",").length == 4) {
								textX = Integer.parseInt(textCoOrdinates.split(
										",")[0]);
								textY = Integer.parseInt(textCoOrdinates.split(
										",")[1]);
								textWidth = Integer
										.parseInt(textCoOrdinates.split(",")[2]);
								textHeight = Integer
										.parseInt(textCoOrdinates.split(",")[3]);
							}
							TextView tv1;
							editTextImage = new ImageView(this);
							editTextImage.setImageBitmap(editTextIcon);
							tv1 = new TextView(this);

							android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									(int) (textWidth * metrics.density),
									(int) (textHeight * metrics.density));

							params.leftMargin = (int) (textX * metrics.density);
							params.topMargin = (int) (textY * metrics.density);

							tv1.setLayoutParams(params);
							tv1.setId(i);
							// Html.fromHtml turns the stored text into plain text, dropping its
							// markup, before display.
							String htmlTextStr = Html.fromHtml(text).toString();
							tv1.setText(htmlTextStr);
							// Colour, size, font and alignment are applied only when a saved entry
							// exists. Otherwise the text view keeps the platform defaults.
							if (textChange != null) {

								tv1.setTextColor(textChange.getWheelColor());

								// fontSize is stored with a "px" suffix, so "18px" becomes 18.0,
								// which setTextSize(float) then applies in scaled pixels.
								tv1.setTextSize(Float.parseFloat(textChange
										.getFontSize().replace("px", "")));

								Typeface face = Common.getTypeFace(
										textChange.getFontFamily(),
										CardEditActivity.this);
								// Style and weight map as follows: italic and bold give
								// BOLD_ITALIC, italic and normal give ITALIC, and normal and bold
								// give BOLD. Any other pair, such as weight "700", falls back to
								// NORMAL.
								if (textChange.getFontStyle().equalsIgnoreCase(
										"italic")
										&& textChange.getFontWeight()
												.equalsIgnoreCase("bold")) {
									tv1.setTypeface(face, Typeface.BOLD_ITALIC);
								} else if (textChange.getFontStyle()
										.equalsIgnoreCase("italic")
										&& textChange.getFontWeight()
												.equalsIgnoreCase("normal")) {
									tv1.setTypeface(face, Typeface.ITALIC);

								} else if (textChange.getFontStyle()
										.equalsIgnoreCase("normal")
										&& textChange.getFontWeight()
												.equalsIgnoreCase("bold")) {
									tv1.setTypeface(face, Typeface.BOLD);
								} else
									tv1.setTypeface(face, Typeface.NORMAL);

								// The edit icon starts at the text's top-left corner. A
								// parent-alignment rule matching the text alignment is added to
								// the same params object, so it still applies at the next layout.
								android.widget.RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								iconParams.leftMargin = (int) (textX * metrics.density);
								iconParams.topMargin = (int) (textY * metrics.density);

								editTextImage.setLayoutParams(iconParams);
								String textAlignment = textChange
										.getTextAlignment();
								if (textAlignment.equalsIgnoreCase("left")) {
									tv1.setGravity(Gravity.LEFT);
									iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								} else if (textAlignment
										.equalsIgnoreCase("right")) {
									tv1.setGravity(Gravity.RIGHT);
									iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								} else if (textAlignment
										.equalsIgnoreCase("center")) {
									tv1.setGravity(Gravity.CENTER_HORIZONTAL);
									iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								}

							}
							// The icon id is the text index, which handleOnClickText reads back
							// through getId to pick the entry to edit.
							editTextImage.setId(i);
							editTextImage.setOnClickListener(handleOnClickText(
									editTextImage));
							// All icons share the one zoom-in Animation instance loaded at the top
							// of this method.
							editTextImage.startAnimation(myFadeInAnimation);
							cardLayout.addView(tv1);
							cardLayout.addView(editTextImage);
							textImages.add(editTextImage);
						}
					}

					// Masks are looked up by the currentPageNumber field, not by position. Every
					// caller passes the current page, so both name the same page.
					ArrayList<MaskProperties> maskDetails = Common
							.getMaskCoordinates(this, currentPageNumber - 1);

					System.out.println("THe size of mask details"
							+ maskDetails.size());
					for (int j = 0; j < maskDetails.size(); j++) {
						MaskProperties maskProperties = maskDetails.get(j);
						int x = maskProperties.getX();
						int y = maskProperties.getY();
						int width = maskProperties.getWidth();
						int height = maskProperties.getHeight();
						// The image icon goes at the mask's centre: x 10 and width 100 give 60,
						// which becomes a 120-pixel left margin at density 2.0.
						int editIMageX = (x + width / 2);
						int editIMageY = (y + height / 2);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = (int) (editIMageX
								* metrics.density);
						params.topMargin = (int) (editIMageY
								* metrics.density);
						image = new ImageView(this);
						image.setImageBitmap(editImageIcon);
						image.setLayoutParams(params);
						System.out.println("j ********" + j);
						image.setId(j);
						image.setOnClickListener(handleOnClickImage(image));
						image.startAnimation(myFadeInAnimation);
						cardLayout.addView(image);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createNavigationBar() {
		// disablenext and nextBtn occupy the same place, and which one shows depends on whether
		// the current page is the last.
		disablenext = (ImageView) findViewById(R.id.disablenext);
		nextBtn = (ImageView) findViewById(R.id.next);
		backBtn = (ImageView) findViewById(R.id.back);
		sendBtn = (ImageView) findViewById(R.id.send);
		play = (ImageView) findViewById(R.id.play);
		if (maxPageCount == currentPageNumber) {
			nextBtn.setVisibility(View.GONE);
			disablenext.setVisibility(View.VISIBLE);
		}

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Going back from the last page always leaves a page with a successor, so next
				// becomes usable again.
				if (disablenext.getVisibility() == View.VISIBLE) {
					disablenext.setVisibility(View.GONE);
					nextBtn.setVisibility(View.VISIBLE);
				}
				if (getCurrentPageNumber() != 1) {

					// The paint is reset and the drawing stored before the page number changes,
					// because getCurrentHandwriteView looks up the view by the current page.
					mPaint.setXfermode(null);
					mPaint.setAlpha(0xFF);
					HandWriteView currentHandwriteView = getCurrentHandwriteView();
					if (currentHandwriteView != null)
						currentHandwriteView.storeHandDrawBitmap();

					currentPageNumber--;
					handWriteLayout.removeAllViews();
					handWriteLayout.setVisibility(View.VISIBLE);
					setTemplateView(getCurrentPageNumber());
					TempData.getInstance().setEditoptions(0);
				} else {
					// On page one, back closes the editor, or asks about saving when the card was
					// marked modified.
					if (modified_flag == 1) {
						alertDialogForDrafts();
					} else
						finish();
				}

			}
		});
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Send runs the same preparation as play: it restores index.html, writes the
				// page-one screenshot, stores the drawing and writes the card details to JSON. It
				// then hands over to the preview screen's zip task.
				try {
					copyUnzippedFile();
					if (Common.isOnline(CardEditActivity.this)) {
						takeScreenShot();
						HandWriteView currentHandwriteView = getCurrentHandwriteView();
						if (currentHandwriteView != null)
							currentHandwriteView.storeHandDrawBitmap();

						new Common().updateCardDetailsToJsonFile(CardEditActivity.this);
						// The preview activity is created as a plain object only to reach
						// clearingSharedPreference and its inner task. It is not started as an
						// activity here.
						HtmlPriviewActivity htmlPreview = new HtmlPriviewActivity();
						htmlPreview.clearingSharedPreference(CardEditActivity.this);
						String radio_data = "private";
						TempData.getInstance().setRadio_data(radio_data);

						SharedPreferences shared_preference = getSharedPreferences(
								"MyShared_Data", MODE_PRIVATE);

						// The whole working folder is copied to a sibling with "copy" appended to
						// its name. A failed copy is logged and the task still starts.
						File source = new File(Common.SDCARD_PATH+ Common.SDCARD_UNZIPPED_PATH+
								 Common.getPrefrenceValue("zipName", CardEditActivity.this) );
						File dest =new File( Common.SDCARD_PATH+ Common.SDCARD_UNZIPPED_PATH+ Common.getPrefrenceValue("zipName", CardEditActivity.this)+ "copy" );
						try {
							Common.copyFolder(source, dest);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The draft flags travel with the task, together with the parsed templates
						// and the modified flag.
						htmlPreview.new GetRandomNumForZipUpload(CardEditActivity.this,templates, shared_preference,saveAsSameCard, draftName, modified_flag).execute();

					} else {
						Common.noNetConnection(CardEditActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});// End sendBtn click

		play.setOnClickListener(new OnClickListener() {
			String web_path;

			@SuppressLint("NewApi")
			public void onClick(View v) {
				// index.html is restored from the template cache first, so the WebView loads the
				// template's page alongside the card's current files.
				copyUnzippedFile();
				if (Common.isOnline(CardEditActivity.this)) {
					takeScreenShot();
					HandWriteView currentHandwriteView = getCurrentHandwriteView();
					if (currentHandwriteView != null)
						currentHandwriteView.storeHandDrawBitmap();

					new Common().updateCardDetailsToJsonFile(CardEditActivity.this);

					TempData.getInstance().setPreview_check(1);

					transparentbg.setVisibility(View.VISIBLE);
					border.setVisibility(View.VISIBLE);
					webview.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.VISIBLE);

					// Scripts run in the preview. On API 16 and above, pages loaded from file URLs
					// are denied access to other file URLs and to other origins.
					webview.getSettings().setJavaScriptEnabled(true);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						try {
							webview
									.getSettings()
									.setAllowUniversalAccessFromFileURLs(false);
							webview.getSettings().setAllowFileAccessFromFileURLs(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					zipFileName = Common.getPrefrenceValue("zipName",CardEditActivity.this);
					// The preview is the card's own index.html, loaded straight from external
					// storage under the unzipped path and zipName.
					web_path = "file://" + Common.SDCARD_PATH
							+ Common.SDCARD_UNZIPPED_PATH + zipFileName
							+ "/index.html";
					webview.loadUrl(web_path);
					webview.clearCache(true);
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {

							clearWebview();
						}
					});

				} else {
					Common.noNetConnection(CardEditActivity.this);
				}

			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Next does nothing on the last page. The current drawing is stored before the
				// page number grows, for the same lookup reason as back.
				if (maxPageCount != currentPageNumber) {

					mPaint.setXfermode(null);
					mPaint.setAlpha(0xFF);
					HandWriteView currentHandwriteView = getCurrentHandwriteView();
					if (currentHandwriteView != null)
						currentHandwriteView.storeHandDrawBitmap();

					handWriteLayout.removeAllViews();
					handWriteLayout.setVisibility(View.VISIBLE);

					currentPageNumber++;
					// With three pages, moving from page 2 to page 3 hides next and shows
					// disablenext.
					if (maxPageCount == currentPageNumber) {
						v.setVisibility(View.GONE);
						disablenext.setVisibility(View.VISIBLE);
					}

					// currentHandwriteView still refers to the page just left, because it was
					// captured before the increment.
					if (currentHandwriteView != null)
						currentHandwriteView.invalidate();
					setTemplateView(getCurrentPageNumber());
					TempData.getInstance().setEditoptions(0);
				}
			}
		});

	}

	protected void copyUnzippedFile() {
		// Copies the template's index.html from the external cache folder "unzipped/<templateId>"
		// into the card's working folder, creating the target file first. An IOException is logged
		// and the copy is skipped.
		File source = new File( ExternalStorage.getSDCacheDir(this, "unzipped").getAbsolutePath() + "/"+Common.getPrefrenceValue("templateId", this)+"/index.html");
		File dest =  new File(Common.SDCARD_PATH+Common.SDCARD_UNZIPPED_PATH+Common.getPrefrenceValue("zipName", this)+"/index.html");
		
		try {
			if(!dest.exists())
				dest.createNewFile();
			Common.copyFiles(source, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
	}

	private void initializeAllEditImages() {
		// templateView and pageLayout must be found before setPatternImage and setPanelImage,
		// which set their backgrounds.
		templateView = (ImageView) findViewById(R.id.templateView);
		pageLayout = (RelativeLayout) findViewById(R.id.pageLayout);
		overlayImage = Common.decodeSampledBitmapFromResource(this,
				overlayImagePath, (int) (320 * metrics.density),
				(int) (416 * metrics.density));

		setPatternImage();
		setHandWrittenImage();
		setPanelImage();

		handDraw = (ImageView) findViewById(R.id.handWrite);
		TextView txtEdit = (TextView) findViewById(R.id.templateEdit);

		txtEdit.setVisibility(View.GONE);

		decorate = (ImageView) findViewById(R.id.decorate);
		eraseBtn = (ImageView) findViewById(R.id.erasebutt);

		handDraw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Clearing from_inbox lets later takeScreenShot calls write again for a card
				// opened from drafts.
				from_inbox = 0;
				handDraw.requestFocus();
				handDraw.setFocusable(true);
				rectcolorPicker.setVisibility(View.VISIBLE);

				// Each colour change goes to the paint and to all five stroke swatches, so the
				// swatches preview the current colour.
				rectcolorPicker
						.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
							public void onColorChanged(SeekBar seekBar,
									int color, boolean fromUser) {
								colorChanged(color);
								drawable0.setColor(color);
								drawable1.setColor(color);
								drawable2.setColor(color);
								drawable3.setColor(color);
								drawable4.setColor(color);

							}

							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							public void onStopTrackingTouch(SeekBar seekBar) {
							}
						});
				// The mode switch runs only while decorate is visible, that is, when not already
				// in draw mode. Back becomes INVISIBLE rather than GONE, keeping its space in the
				// layout.
				if (decorate.getVisibility() == View.VISIBLE) {
					arg0.setVisibility(View.GONE);
					decorate.setVisibility(View.GONE);
					play.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.INVISIBLE);
					sendBtn.setVisibility(View.GONE);
					handdrawoptions.setVisibility(View.VISIBLE);

					if (disablenext.getVisibility() == View.VISIBLE) {
						disablenext.setVisibility(View.GONE);
					}
					handwritecancel.setVisibility(View.VISIBLE);

					// The text and image edit icons come off cardLayout while drawing.
					// setTemplateView puts them back when the page is rebuilt.
					for (int i = 0; i < messagesarraylength; i++) {
						cardLayout.removeView(textImages.get(i));
					}
					cardLayout.removeView(image1);
					cardLayout.removeView(image);
				}
				if (handWriteLayout.getVisibility() == View.GONE) {
					handWriteLayout.setVisibility(View.VISIBLE);
				}
				// A design colour and stroke kept in TempData replace the paint's current ones.
				// The colour is a string for Color.parseColor, such as "#FF0000".
				if( TempData.getInstance().getDesign_color()!=null){
				colorChanged(Color.parseColor(TempData.getInstance().getDesign_color()));}
				mPaint.setStrokeWidth(TempData.getInstance().getDesign_stroke());

				HandWriteView handWriteView;
				// The view is made lazily. With the two seeded slots, page 2 fills slot 1 in
				// place, while a page beyond the list's size is appended at its end.
				if (getCurrentHandwriteView() == null) {
					handWriteView = new HandWriteView(CardEditActivity.this,
							CardEditActivity.this, getCurrentPageNumber());
					if (handWriteViews.size() >= getCurrentPageNumber())
						handWriteViews.set(getCurrentPageNumber() - 1, handWriteView);
					else
						handWriteViews.add(handWriteView);
				} else {
					handWriteView = getCurrentHandwriteView();
				}

				if (handWriteView != null) {
					handWriteLayout.removeAllViews();
					handWriteLayout.addView(handWriteView);
				}
				// The saved drawing set as the cardLayout background by setOverlayTransparent is
				// dropped while the live drawing view is shown.
				cardLayout.setBackgroundDrawable(null);
			}
		});

		decorate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The decorate dialog offers two choices. Melodies need a connection and are
				// fetched with the current page and draft details; patterns are requested with the
				// action "getPatterns".
				new DecorateOptionsDialog(CardEditActivity.this) {
					@Override
					protected void onMelodySelected() {
						dismiss();
						if (Common.isOnline(CardEditActivity.this)) {
							new GetMelodiesList(CardEditActivity.this, saveAsSameCard,
									draftName, getCurrentPageNumber()).execute();
						} else {
							Common.noNetConnection(CardEditActivity.this);
						}
					}

					@Override
					protected void onPatternsSelected() {
						dismiss();
						try {
							new GetPatternsTask(CardEditActivity.this,
									new JSONObject().put("action", "getPatterns")).execute();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.show();

				decorate.requestFocus();
				decorate.setFocusable(true);

			}
		});// END decorate click

		eraseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mPaint.setXfermode(null);
				mPaint.setColor(Color.TRANSPARENT);

				mPaint.setAlpha(0xFF);

				// When the view has strokes, its mutable bitmap is wiped to transparent and undo
				// is called on it. The view is re-added to the layout whether or not anything was
				// wiped.
				HandWriteView currentHandwriteView = getCurrentHandwriteView();
				if (currentHandwriteView != null) {
					if (currentHandwriteView.getStrokes().size() > 0) {
						cardLayout.setBackgroundDrawable(null);
						TempData.getInstance().setEditoptions(0);
						currentHandwriteView.getMutableBitmap().eraseColor(Color.TRANSPARENT);
						currentHandwriteView.undo();
					}
					if (currentHandwriteView != null) {
						handWriteLayout.removeAllViews();
						handWriteLayout.addView(currentHandwriteView);
					}
				}
			}
		});
	}

	protected HandWriteView getCurrentHandwriteView() {
		// Returns the view stored at index page minus one, or null when the list is shorter than
		// the page number. With two slots, page 3 gives null, and page 2 gives slot 1, which may
		// itself still be null.
		int currentPageNumber = getCurrentPageNumber();
		if (handWriteViews.size() >= currentPageNumber)
			return handWriteViews.get(currentPageNumber - 1);
		else
			return null;
	}

	/* 
	 * IAB Billing
	 */
	IabHelper mHelper;
	IInAppBillingService mService;
	static final String ITEM_SKU = "managed_hola_no_ad_57";
	private static final String TAG = "com.lanvovex.holacards.inappbilling";
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	// Set to 1 when the card has unsaved changes, read from the "modified_flag" extra. It decides
	// whether leaving asks to save to drafts.
	public int modified_flag = 0;
	// The yyyyMMddHHmmss name of the draft folder SaveToDrafts made last. takeScreenShot builds
	// its drafts path from it.
	private String formattedDate;
	// Set to 1 when editing an existing draft. It is passed to the dialogs, the crop screen and
	// the tasks, and makes SaveToDrafts delete the old draft folder and open the saved-cards list.
	int saveAsSameCard=0;

	private void setHandWrittenImage() {
		// Loads "page<n>hw.png" into the current page's drawing view as its transparentImage, only
		// when both the view and the file exist.
		String pageHwUrl = Common.getImagePath("page"
				+ getCurrentPageNumber() + "hw.png", this);

		HandWriteView currentHandwriteView = getCurrentHandwriteView();
		if (currentHandwriteView != null && new File(pageHwUrl).exists()) {

			currentHandwriteView.transparentImage = Common
					.decodeSampledBitmapFromResource(this, pageHwUrl,
							(int) (320 * metrics.density),
							(int) (416 * metrics.density));

		}

	}

	/**
	 * to initialize cardTemplateBitmaps
	 */

	private void initializeCardTemplateBitmaps() {
		// Parses the template JSON into templates and sizes cardTemplateBitmaps to the page list.
		// For each page with a transparentUrl, it decodes template image i at base size 320 by 416
		// and scales it by density, giving 960 by 1248 at density 3.0. A parse or decode error is
		// logged and leaves later slots null.
		String templateString = Common.getPrefrenceValue("templateObject", this);
		if (templateString != null && !templateString.equalsIgnoreCase("")) {
			try {
				templates = new JSONObject(templateString);
				JSONArray templateProperties = templates
						.getJSONArray("pageDetails");
				cardTemplateBitmaps = new Bitmap[templateProperties.length()];

				BitmapFactory.Options options;
				for (int i = 0; i < templateProperties.length(); i++) {
					JSONObject pageDetail = templateProperties.getJSONObject(i);

					if (pageDetail.has("transparentUrl")
							&& !pageDetail.getString("transparentUrl")
									.equalsIgnoreCase("")) {
						String cardTemplatePath = Common.SDCARD_PATH
								+ Common.SDCARD_TEMPLATES_PATH + "Template"+ Common.getPrefrenceValue("templateId",
										this);
						options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						String s = cardTemplatePath + "/transperent" + i
								+ ".png";

						cardTemplateBitmap=Common.decodeSampledBitmapFromResource1(this, i, 320, 416);
						cardTemplateBitmap = Bitmap.createScaledBitmap(
								cardTemplateBitmap,
								(int) (320 * metrics.density),
								(int) (416 * metrics.density), true);

						cardTemplateBitmaps[i] = cardTemplateBitmap;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking for this screen starts and stops with the activity's visible
		// lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	protected void setTemplateView(int pageCount) {
		// Rebuilds a page after a page change. The overlay path and saved-drawing background
		// follow the new page, the overlay and template bitmap are composited onto a fresh bitmap,
		// and the text and mask icons are laid out again. Page 0 only updates the background.
		overlayImagePath = Common.getImagePath("overlay"
				+ getCurrentPageNumber() + ".png", this);
		setOverlayTransparent(pageCount);

		if (pageCount != 0) {
			overlay = Common.decodeSampledBitmapFromResource(this,
					overlayImagePath, (int) (320 * metrics.density),
					(int) (416 * metrics.density));

			// When the overlay does not decode, the icons and the shown image are left over from
			// the previous page.
			if (overlay != null) {
				bm = Bitmap.createBitmap((int) (320 * metrics.density),
						(int) (416 * metrics.density), Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				canvas.drawBitmap(overlay, 0, 0, null);
				if (cardTemplateBitmaps[pageCount - 1] != null) {
					canvas.drawBitmap(cardTemplateBitmaps[pageCount - 1], 0, 0,
							null);
				}
				templateTextDisplay(getCurrentPageNumber());
				templateView.setImageBitmap(bm);
			}
		}

	}

	private void createEditPanel() {
		editPanelFlipper = (ViewFlipper) findViewById(R.id.bottom_flipper);
		// The edit icons are decoded once here and reused by every templateTextDisplay call. The
		// pattern and panel images are then decoded again, and the raw overlay file is shown until
		// drawCard replaces it with the composite.
		editImageIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.edit_image);
		editTextIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.edit_txt);
		initializeAllEditImages();
		try {
			// This local DisplayMetrics shadows the field but is filled from the same display, so
			// the sizes match.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (getCurrentPageNumber() != 0) {
				if (new File(patternImagePath).exists())
					patternImage = Common.decodeSampledBitmapFromResource(this,
							patternImagePath, (int) (320 * metrics.density),
							(int) (416 * metrics.density));
				if (new File(panelImagePath).exists())
					panelImage = Common.decodeSampledBitmapFromResource(this,
							panelImagePath, (int) (320 * metrics.density),
							(int) (416 * metrics.density));
				if (new File(overlayImagePath).exists()) {
					try {
						overLayBitmap = BitmapFactory
								.decodeFile(overlayImagePath);
						ImageView templateView = (ImageView) findViewById(R.id.templateView);
						templateView.setImageBitmap(overLayBitmap);
						if (panelImage != null) {
							BitmapDrawable panelDrawable = new BitmapDrawable(
									panelImage);
							templateView.setBackgroundDrawable(panelDrawable);
						}
						if (patternImage != null) {
							BitmapDrawable patternDrawable = new BitmapDrawable(
									patternImage);
							patternDrawable.setTileModeX(TileMode.REPEAT);
							patternDrawable.setTileModeY(TileMode.REPEAT);
							pageLayout.setBackgroundDrawable(patternDrawable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * to handle text OnClick Listener
	 * 
	 * @param button
	 * @return
	 */
	private View.OnClickListener handleOnClickText(final ImageView button) {

		// Opens the text editor for the icon's entry. The saved value gets the same name
		// substitution as in templateTextDisplay, except that empty text stays empty here.
		// EditColorDialog then opens with the zero-based page, the icon id as text number, and the
		// entry's colour. If Color.parseColor rejects the colour string, the catch logs it and no
		// dialog opens.
		return new View.OnClickListener() {

			public void onClick(View v) {
				Common common = new Common();
				System.out.println("pageCount"+currentPageNumber);
				List<TemplateTextChange> tempList = common.getDataFromJson(currentPageNumber-1,
						button.getId(), CardEditActivity.this);
				System.out.println("Temp is" + temp);
				if (tempList != null && tempList.size() > 0) {
					temp = tempList.get(0);

					if (temp != null) {
						System.out.println("temp value" + temp.getValue());

						try {
							String text = temp.getValue();
							SharedPreferences shared_preference = getSharedPreferences(
									"MyShared_Data", MODE_PRIVATE);
							String loginUserName = shared_preference
									.getString("loginUserName", "");
							String fbFriendName = Common.getPrefrenceValue(
									"friendFbName", CardEditActivity.this);
							Session session = Session
									.openActiveSessionFromCache(CardEditActivity.this);
							if (session != null) {
								if (text.contains("Sender Name")) {
									text = text.replace("Sender Name", loginUserName);
								}
								if (text.contains("Receiver Name")
										&& TempData.getInstance()
												.isShowFBFriendName()) {
									text = text
											.replace("Receiver Name",
													fbFriendName);
								}
							} else {
								if (loginUserName.equalsIgnoreCase(text)
										&& !text.equalsIgnoreCase("")) {
									text = "Sender Name";
								}

								if (fbFriendName.equalsIgnoreCase(text)
										&& !text.equalsIgnoreCase("")) {
									text = "Receiver Name";
								}
							}
							temp.setValue(Html.fromHtml(text).toString());
							EditColorDialog dialog = new EditColorDialog(
									CardEditActivity.this, temp, false, "",
									currentPageNumber-1, button.getId(), saveAsSameCard, draftName,
									Color.parseColor(temp.getColor()),
									new EditColorDialog.OnColorSelectedListener() {

										@Override
										public void colorSelected(Integer color) {

										}
									});

							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
	}

	/**
	 * to handle Image OnClick Listener
	 * 
	 * @param image
	 */
	View.OnClickListener handleOnClickImage(final ImageView image) {

		// Opens the crop screen for the current page, passing the draft name when the card is an
		// existing draft.
		return new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(CardEditActivity.this,
						CropImagesActivity.class);
				intent.putExtra("pageCount", getCurrentPageNumber());
				if (saveAsSameCard == 1) {
					intent.putExtra("is_from_drafts", "yes");
					intent.putExtra("draftName", draftName);
				}
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i("requestCode ****" + requestCode, "resultCode" + resultCode);

		if (data != null)
			if (data.hasExtra("message")) {
				// Request 222 with a non-empty "message" reopens the text editor with the returned
				// text. It uses temp from the last text tap and the page and text numbers in the
				// result, each defaulting to 0.
				if (requestCode == 222) {
					if (!data.getStringExtra("message").equalsIgnoreCase("")) {
						EditColorDialog dialog = new EditColorDialog(
								CardEditActivity.this, temp, true, data
										.getStringExtra("message"),
								data.getIntExtra("pageCount", 0),
								data.getIntExtra("textNo", 0), saveAsSameCard, draftName, 
								Color.parseColor(temp
										.getColor()),
								new EditColorDialog.OnColorSelectedListener() {

									@Override
									public void colorSelected(Integer color) {

									}
								});

						dialog.show();
					}
				}
			}

		// A non-zero result code is offered to the billing helper first.
		if (resultCode != 0) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private void settingTempPages() {
		// Loads each page's saved drawing, "custom/page<i>hw.png" in the working folder, into
		// temphwbitmap[i] for pages 1 to maxPageCount.
		for (int i = 1; i <= maxPageCount; i++) {
			String transparentUrl = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName", this)
					+ "/custom/" + "page" + i + "hw.png";
			hwBitmap = null;
			hwBitmap = Common.decodeSampledBitmapFromResource(this,
					transparentUrl, (int) (320 * metrics.density),
					(int) (416 * metrics.density));
			temphwbitmap[i] = hwBitmap;

		}
	}

	private void setOverlayTransparent(int position) {

		// A page's saved drawing lives at "<zipName>/custom/page<n>hw.png" in the working folder.
		// When it decodes it becomes cardLayout's background; otherwise the background is cleared,
		// so the previous page's drawing does not stay behind.
		String transparentUrl = Common.SDCARD_PATH
				+ Common.SDCARD_UNZIPPED_PATH
				+ Common.getPrefrenceValue("zipName", this)
				+ "/custom/" + "page" + position + "hw.png";
		hwBitmap = Common.decodeSampledBitmapFromResource(this, transparentUrl,
				(int) (320 * metrics.density), (int) (416 * metrics.density));
		if (hwBitmap != null) {
			transperent = new BitmapDrawable(getResources(), hwBitmap);
			cardLayout.setBackgroundDrawable(transperent);
		} else
			cardLayout.setBackgroundDrawable(null);
	}

	/**
	 * update on screen change of color
	 */
	public void colorChanged(int color) {

		mPaint.setColor(color);
		paintColor = color;
	}

	@Override
	public void onBackPressed() {
		// While the preview is open, back closes it. Otherwise it acts like back on page one.
		if (webview.getVisibility() == View.GONE) {
			if (modified_flag == 1) {
				alertDialogForDrafts();
			} else
				finish();
		} else {
			clearWebview();
		}
	}

	private void clearWebview() {
		cancel.setVisibility(View.GONE);
		// Loading about:blank and clearing the cache stops the preview page before the WebView and
		// its frame are hidden.
		webview.loadUrl("about:blank");
		webview.clearCache(true);
		webview.clearView();
		webview.setVisibility(View.GONE);

		border.setVisibility(View.GONE);
		transparentbg.setVisibility(View.GONE);
	}

	public Animation outToRightAnimation() {

		// Slides in from one parent width to the left over 240 ms, speeding up as it goes.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(240);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public Animation inFromRightAnimation() {

		// Slides in from one parent width to the right, with the same accelerating 240 ms timing.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(240);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private void GetSavedCards() {
		// Collects draft folder names into templist. For each file in those folders, it adds the
		// part after the first dot to idtemplist, so "card.42.zip" gives "42"; a file name with no
		// dot makes nextToken throw. It then opens InboxActivity on the saved list with
		// FLAG_ACTIVITY_CLEAR_TOP.
		ArrayList<String> temp = new ArrayList<String>();
		ArrayList<String> idtemp = new ArrayList<String>();
		File file = new File(
				"storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");
		if (!file.exists())
			file.mkdirs();

		File[] list = file.listFiles();
		for (int i = 0; i < list.length; i++) {
			temp.add(list[i].getName());
			File f = new File(file.getAbsolutePath() + "/" + list[i].getName());
			File[] l = f.listFiles();
			for (int j = 0; j < l.length; j++) {
				StringTokenizer st = new StringTokenizer(l[j].getName(), ".");
				st.nextToken();
				String t = st.nextToken();
				idtemp.add(t);
			}

		}

		Intent i = new Intent(this, InboxActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("Selected_type", "Saved");
		i.putStringArrayListExtra("templist", temp);
		i.putStringArrayListExtra("idtemplist", idtemp);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		// Disposes the billing helper and recycles every bitmap this activity holds, including
		// each template slot.
		super.onDestroy();

		if (mHelper != null)
			mHelper.dispose();

		mHelper = null;

		if (overlayImage != null)
			overlayImage.recycle();
		if (panelImage != null)
			panelImage.recycle();
		if (patternImage != null)
			patternImage.recycle();
		if (editTextIcon != null)
			editTextIcon.recycle();
		if (editImageIcon != null)
			editImageIcon.recycle();
		if (canvasBitmap != null)
			canvasBitmap.recycle();
		if (overLayBitmap != null)
			overLayBitmap.recycle();
		if (cardTemplateBitmap != null)
			cardTemplateBitmap.recycle();
		if (hwBitmap != null)
			hwBitmap.recycle();
		if (overlay != null)
			overlay.recycle();
		if (bm != null)
			bm.recycle();

		if (cardTemplateBitmaps != null) {
			for (int i = 0; i < cardTemplateBitmaps.length; i++) {
				if (cardTemplateBitmaps[i] != null)
					cardTemplateBitmaps[i].recycle();
			}
		}

	}

	private void setPanelImage() {
		// The panel image becomes templateView's background, behind the overlay or composite set
		// as its image.
		if (new File(panelImagePath).exists())
			panelImage = Common.decodeSampledBitmapFromResource(this,
					panelImagePath, (int) (320 * metrics.density),
					(int) (416 * metrics.density));
		if (panelImage != null) {
			BitmapDrawable panelDrawable = new BitmapDrawable(panelImage);
			templateView.setBackgroundDrawable(panelDrawable);
		}

	}

	private void setPatternImage() {
		// The pattern image is tiled in both directions across pageLayout.
		if (new File(patternImagePath).exists())
			patternImage = Common.decodeSampledBitmapFromResource(this,
					patternImagePath, (int) (320 * metrics.density),
					(int) (416 * metrics.density));
		if (patternImage != null) {
			BitmapDrawable patternDrawable = new BitmapDrawable(patternImage);
			patternDrawable.setTileModeX(TileMode.REPEAT);
			patternDrawable.setTileModeY(TileMode.REPEAT);
			pageLayout.setBackgroundDrawable(patternDrawable);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("melody")) {
			if (intent.getExtras().getString("melody")
					.equalsIgnoreCase("yes")) {
				System.out.println("melody *******");
			}
		}
		super.onNewIntent(intent);
	}

	private void takeScreenShot() {
		// Writes a screenshot of page one whatever page is shown, unless the card came from drafts
		// and hand draw has not been tapped. overlay1, template slot 0 and the saved page-one
		// drawing are composited in that order, then written to the target folder under two names.
		if (from_inbox == 0) {
		String overlayFile=  Common.getImagePath("overlay"+ 1 +".png", this);
			overlayImage = Common.decodeSampledBitmapFromResource(this,
					overlayFile, (int) (320 * metrics.density),
					(int) (416 * metrics.density));
			
			String page1hwUrl = Common.getImagePath("page"
					+ 1 + "hw.png", this);

			// Page 1's drawing is read into its own bitmap, so no page's view takes it.
			Bitmap page1hwImage = null;
			if (new File(page1hwUrl).exists()) {

				page1hwImage = Common
						.decodeSampledBitmapFromResource(this, page1hwUrl,
								(int) (320 * metrics.density),
								(int) (416 * metrics.density));
			}
			// Pattern and panel are reapplied as the backgrounds of pageLayout and templateView
			// before the layout is captured.
			setPatternImage();
			setPanelImage();
		canvasBitmap = null;
		try {
			canvasBitmap = Bitmap.createBitmap(overlayImage.getWidth(),
					overlayImage.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(canvasBitmap);
			if (overlayImage != null) {
				canvas.drawBitmap(overlayImage, 0, 0, null);
				// The overlay is recycled straight after drawing, so overlayImage must be reloaded
				// before it is drawn again.
				overlayImage.recycle();
			}
			if (cardTemplateBitmaps[0] != null) {
				canvas.drawBitmap(cardTemplateBitmaps[0], 0, 0, null);
			}
			if (page1hwImage != null)
				canvas.drawBitmap(page1hwImage,
						0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			System.out.println("pageCount *****");
			// For a fresh save, the files go into the custom folder of the draft copy just made
			// under formattedDate. from_drafts is reset so later screenshots go to the working
			// folder.
			if (from_drafts == 1) {
				String path = "storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts/"
						+ formattedDate
						+ "/"
						+ Common.getPrefrenceValue("zipName",this)
						+ "/custom/";
				from_drafts =0;
				
				// Both helpers receive the same composite: one writes it under a fixed screenshot
				// name and createPngFile writes screenshot.png.
				Common.takeScreenShotForBitmap(
						((RelativeLayout) findViewById(R.id.templateLayout)),
						canvasBitmap, this,path,
						"WHATSAPP_SCREENSHOT.png");
				createPngFile(canvasBitmap, path);
			} else {
				String path = Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH
						+ Common.getPrefrenceValue("zipName", this)
						+ "/custom/";
				
				Common.takeScreenShotForBitmap(
						((RelativeLayout) findViewById(R.id.templateLayout)),
						canvasBitmap, this,path,
						"WHATSAPP_SCREENSHOT.png");
				createPngFile(canvasBitmap, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	private void createPngFile(Bitmap screenShotForEdit,String path) {
		// Compresses as JPEG at quality 40 and writes those bytes to "screenshot.png" in path,
		// which must end with a slash. The stream is closed in finally, and any failure is logged.
		FileOutputStream fo = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			screenShotForEdit.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			File f = new File(path+ "screenshot.png");
			f.createNewFile();
			fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fo != null)
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public boolean isTemplateEditAvailable(int pageCount) {
		// Reads "cardDetailsJson", not "templateObject", and overwrites templates with it;
		// pageCount here is zero-based. Returns true when the page has any mask or text message,
		// and false on any parse or lookup error.
		boolean available = false;
		try {
			String templateString = Common.getPrefrenceValue("cardDetailsJson",this);
			templates = new JSONObject(templateString);
			JSONArray templateOverlays = templates
					.getJSONArray("pageDetails");
			JSONArray textMessagesArray = templateOverlays.getJSONObject(
					pageCount).getJSONArray("textMessages");
			ArrayList<MaskProperties> noOfmasks = Common.getMaskCoordinates(
					this, pageCount);
			if (noOfmasks.size() > 0 || textMessagesArray.length() > 0)
				available = true;
		} catch (Exception e) {
		}

		return available;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public JSONObject getTemplates() {
		return templates;
	}

	public void checkAppVersion() {
		// Unless the remove-ads flag is 1, saving is offered only through an upgrade dialog whose
		// Cancel closes the editor unsaved. With the flag set, the card is saved straight away.
		if (Common
				.getRemoveAdsPrefrenceIntValue("remove_Ads", CardEditActivity.this) != 1) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.upgrade_to_premium));
			builder.setCancelable(false);
			builder.setPositiveButton("Upgrade", new PurchaseListener(this));
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			SaveToDrafts();
		}

	}

	public void SaveToDrafts() {
		// Stores the current drawing, rebuilds the page and copies the working folder into
		// drafts/<timestamp>/<zipName>; a save at 14:05:09 yields a folder name ending "140509".
		// It then writes the page-one screenshot into that copy and either opens the saved list
		// for an existing draft or finishes.
		HandWriteView currentHandwriteView = getCurrentHandwriteView();
		if (currentHandwriteView != null) {
			if (currentHandwriteView.getMutableBitmap() != null) {
				currentHandwriteView.storeHandDrawBitmap();

				handWriteLayout.removeAllViews();
				handWriteLayout.setVisibility(View.VISIBLE);
				setTemplateView(getCurrentPageNumber());
				TempData.getInstance().setEditoptions(0);
			}
		}
		// Must be set before takeScreenShot below so the screenshot lands in the new draft.
		from_drafts = 1;
		File file = new File(
				"storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");
		if (!file.exists())
			file.mkdirs();

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		formattedDate = df.format(c.getTime());

		file = new File(file.getAbsolutePath() + "/" + formattedDate);
		if (!file.exists())
			file.mkdirs();

		// Card details are written to JSON before the copy, so the draft holds them.
		new Common().updateCardDetailsToJsonFile(CardEditActivity.this);

		File source = new File(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH+ Common.getPrefrenceValue("zipName", this));
		File dest = new File(file.getAbsolutePath() + "/" + Common.getPrefrenceValue("zipName", this));
		
		try {
			if (!dest.exists())
				dest.mkdirs();
			Common.copyFolder(source, dest);
			// The opened draft is replaced only once its new copy is written.
			if (saveAsSameCard == 1) {
				File old = new File(
						"storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts/"
								+ draftName);
				if (old.exists())
					Common.deleteDirectory(old);
			}
			// The screenshot is written after the copy, into the draft's own custom folder. While
			// from_inbox is still 1, it writes nothing.
			takeScreenShot();
			Toast.makeText(CardEditActivity.this, "Card saved to Drafts successfully", Toast.LENGTH_SHORT).show();
			
			if(saveAsSameCard == 1)
				GetSavedCards();
			else
			finish();
		} catch (IOException ex) {

			// A failed copy skips the screenshot and the toast and leaves the editor open.
			ex.printStackTrace();
		}

	}

	public void alertDialogForDrafts() {
		// Save goes through checkAppVersion, Cancel keeps editing, and Don't Save closes without
		// saving.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(CardEditActivity.this);
		builder1.setMessage(getResources().getString(R.string.savt_to_drafts));
		builder1.setCancelable(true);
		builder1.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				checkAppVersion();
			}
		});
		builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder1.setNeutralButton("Don't Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				finish();
			}
		});
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

}
