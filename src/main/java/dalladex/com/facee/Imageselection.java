/*
 * Runs a screen that shows one photo and lets stickers be placed over it and recoloured. onCreate
 * reads temp_img.png from the directory named in the "image_Uri" extra and scales it to fit above
 * the bottom bar. It shows the result in bottomImage, gives rootLayout the same size, and then
 * hands the tabs, the dialog buttons and the photo's touches to listener objects built with this
 * activity and an integer code. Those helpers reach back through the public and static fields,
 * several of which are aliases of one another, and through short methods that reset tab colours,
 * divider lines and icons. loadStickerGrid fills the sticker grid, a skin swatch tap retints the
 * selected sticker through applyColorFilter, and the back key closes the grid before it ever shows
 * the exit dialog.
 */
package dalladex.com.facee;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.MultiReceiver;
import app.events.ItemClickHandler;
import app.events.HostActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.ImageTouchListener;

import app.ui.ImageSelectionClickListener;
import app.ui.ImageGridAdapter;
import app.ui.StickerView;

import app.facee.ar.AdInitListener;

/**
 * Most fields are public, and some are static, so that the listener and handler objects given this
 * activity can read and change its views and selection state directly. The static ones hold the
 * views of whichever instance ran onCreate last.
 */
public class Imageselection extends HostActivity {


    public final int maxStickers = 125;
    public final int initialStickerSet = 1;
    public ImageView bottomImage;
    public StickerView stickerView;
    /**
     * Drawable ids of the stickers. applytransparency reads the entry at stickerIndex as the
     * sticker to retint, so stickerIndex must stay below this list's size while a sticker face is
     * marked as selected.
     */
    public final ArrayList<Integer> stickerResIds = new ArrayList<>();
    public RelativeLayout oldFaceLayout;
    public RelativeLayout youngFaceLayout;
    public RelativeLayout kidsFaceLayout;
    /**
     * Static view fields outlive the activity that filled them and are overwritten each time
     * onCreate runs again.
     */
    public static RelativeLayout skinToneLayout;
    public static RelativeLayout inkColorLayout;
    public RelativeLayout saveLayout;
    public RelativeLayout womenClick;
    public RelativeLayout menClick;
    public RelativeLayout kidsClick;
    public static RelativeLayout skinClick;
    public RelativeLayout saveClick;
    public RelativeLayout dialogBoxLayout;
    public LinearLayout catLayout;
    public RelativeLayout oldFaceClick;
    public RelativeLayout youngFaceClick;
    public RelativeLayout hairStyleClick;
    public ImageButton oldFaceButton;
    public ImageButton youngFaceButton;
    public ImageButton hairStyleButton;
    public ImageButton oldFaceIcon;

    public TextView saveText;
    public ImageButton kidsFaceIcon;
    public static TextView skinToneText;
    public GridView stickerGrid;
    /**
     * First holds the bitmap decoded from the file, then is replaced in onCreate by the copy
     * scaled to the screen, which is the one bottomImage shows.
     */
    public Bitmap sourceBitmap;
    public RelativeLayout stickerGridLayout;
    public static RelativeLayout rootLayout;
    public ImageButton youngFaceIcon;
    public static ImageButton skinToneIcon;
    public ImageButton saveIcon;
    public TextView youngFaceText;
    public TextView oldFaceText;
    public TextView kidsText;
    public RelativeLayout lottieAdLayout;
    public View adLoadingView;

    public AdView adView;

    public View line1;
    public View line2;
    public View line3;
    public View line4;
    public View line5;
    public View menCatLine2;
    public View menCatLine1;
    public View menCatLine3;

    public ProgressDialog progressDialog;

    public TextView oldFaceButtonText;
    public TextView youngFaceButtonText;
    public TextView hairStyleButtonText;

    public Button noButton;
    public Button yesButton;

    /**
     * Overwritten on every applytransparency call with the id at stickerIndex, so it only reflects
     * the sticker of the latest recolour.
     */
    public int stickerResId;
    public int stickerIndex;
    public static boolean isFirstLoad = true;
    /**
     * applytransparency refuses to recolour while this is false. Being static, the flag is shared
     * by every instance in the process and keeps its value across a new onCreate.
     */
    public static boolean isStickerFaceSelected = false;
    /**
     * Both sizes are whole-display pixels read once in onCreate, and they bound the scaled photo.
     */
    public int screenWidth;
    public int screenHeight;

    public Uri imageUri;
    public SeekBar opacitySeekBar;

    /**
     * Raw list created empty in each onCreate. stickerViews points at the same object, so
     * additions through either name show in both.
     */
    public ArrayList stickerList;

    /**
     * The swatch that currently carries the circlebg ring. It starts as skinColor1, and each
     * swatch case in applytransparency moves the ring by clearing this view's background before
     * reassigning it.
     */
    public CircleButton skinColorButton;

    /*
     * The helpers (ImageSelectionClickListener, ItemClickHandler, DispatchRunnable 17) name some
     * of these views and lists otherwise; these names point at the same objects.
     */
    public RelativeLayout exitLayout;
    public static RelativeLayout skinToneButton;
    public static RelativeLayout stickerContainer;
    public final ArrayList<Integer> addedStickerIds = stickerResIds;
    public ArrayList stickerViews;
    public View colorLayout, opacityLayout, optionsLayout;
    public RelativeLayout shareButton;
    public ProgressDialog shareDialog;
    /** The drawable of the sticker last taken from the grid (ItemClickHandler). */
    public int selectedStickerId;


    public Imageselection() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselection);

        // Registered before the early finish() path, and onDestroy unregisters it, so each
        // registration has its matching removal even when no photo could be loaded.
        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification"));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lottieAdLayout = findViewById(R.id.rel_lottie_ad);
        // The same view under a second name.
        adLoadingView = lottieAdLayout;
        // Ads are initialised only with consent and while a network is connected
        if(AppSettings.preferences.getBoolean("consent",false)) {
            // A network counts as available as soon as any entry reports CONNECTED, and the loop
            // stops at the first one. A null manager or a null array leaves the flag false, which
            // leads to the toast rather than ad initialisation.
            boolean networkAvailable = false;
            ConnectivityManager cm = null;
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] networkInfoa = cm.getAllNetworkInfo();
                if (networkInfoa != null) {

                    for (int i = 0; i < networkInfoa.length; i++) {
                        if (networkInfoa[i].getState() == NetworkInfo.State.CONNECTED) {
                            networkAvailable = true;
                            break;
                        }
                    }

                }
            }
            if (networkAvailable) {
                MobileAds.initialize(this, new AdInitListener(this, 3));
            } else {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        oldFaceLayout = findViewById(R.id.oldFaceLayout);
        youngFaceLayout = findViewById(R.id.youngFaceLayout);
        kidsFaceLayout = findViewById(R.id.kidsFaceLayout);
        skinToneLayout = findViewById(R.id.skinToneLayout);
        saveLayout = findViewById(R.id.saveLayout);
        // Aliases used by the helper classes. skinToneButton is the skin tone tab's layout, and
        // shareButton is the save tab's layout.
        skinToneButton = skinToneLayout;
        shareButton = saveLayout;

        womenClick = findViewById(R.id.WomenClick);
        menClick = findViewById(R.id.menClick);
        kidsClick = findViewById(R.id.kidsClick);
        skinClick = findViewById(R.id.skinClick);
        saveClick = findViewById(R.id.saveClick);

        // The first swatch is ringed from the start, which matches skinColorButton's initial
        // value, so the first recolour clears the ring from the right view.
        skinColorButton = findViewById(R.id.skinColor1);
        skinColorButton.setBackgroundResource(R.drawable.circlebg);

        rootLayout = (RelativeLayout)

                findViewById(R.id.rootRelative);
        // stickerContainer and rootLayout are one view. Its size is set to the scaled photo
        // further down, so stickers live in an area exactly the size of the picture.
        stickerContainer = rootLayout;

        bottomImage = findViewById(R.id.bottom);

        oldFaceIcon = findViewById(R.id.oldFace);

        youngFaceIcon = findViewById(R.id.youngFace);

        skinToneIcon = findViewById(R.id.skinToneButton);

        saveIcon = findViewById(R.id.saveButton);

        oldFaceText = findViewById(R.id.oldFaceText);

        youngFaceText = findViewById(R.id.youngFaceText);

        kidsFaceIcon = findViewById(R.id.kidsFace);

        kidsText = findViewById(R.id.kidsText);

        skinToneText = findViewById(R.id.skinToneText);

        saveText = findViewById(R.id.saveButtonText);

        opacitySeekBar = findViewById(R.id.color_opacity);

        noButton = (Button)

                findViewById(R.id.no);
        yesButton = (Button)

                findViewById(R.id.yes);


        // A fresh list for each onCreate, so stickers placed on an earlier instance are not
        // carried over.
        stickerList = new ArrayList();
        stickerViews = stickerList;
        System.out.println("mviiiiiiiiii  " + stickerList.size());

        dialogBoxLayout = (RelativeLayout)

                findViewById(R.id.DialogBoxLayout);
        // The exit dialog, the sticker grid and its layout, the ink colour panel and the category
        // row all start hidden. Tab listeners and onBackPressed toggle them later.
        dialogBoxLayout.setVisibility(View.INVISIBLE);
        exitLayout = dialogBoxLayout;
        stickerGrid = (GridView)

                findViewById(R.id.stickergridview1);
        stickerGrid.setVisibility(View.INVISIBLE);
        stickerGridLayout = (RelativeLayout)

                findViewById(R.id.stickergridViewlayout);
        stickerGridLayout.setVisibility(View.INVISIBLE);

        inkColorLayout = (RelativeLayout)

                findViewById(R.id.inkcolor_layout);
        inkColorLayout.setVisibility(View.INVISIBLE);
        catLayout = (LinearLayout)

                findViewById(R.id.catLayout);
        catLayout.setVisibility(View.INVISIBLE);
        // Aliases for the helpers: colorLayout is the ink colour panel, opacityLayout the sticker
        // grid layout, and optionsLayout the category row.
        colorLayout = inkColorLayout;
        opacityLayout = stickerGridLayout;
        optionsLayout = catLayout;

        oldFaceClick = (RelativeLayout)

                findViewById(R.id.oldFaceClick);
        youngFaceClick = (RelativeLayout)
                findViewById(R.id.youngFaceClick);
        hairStyleClick = (RelativeLayout)

                findViewById(R.id.hairStyleClick);

        oldFaceButton = (ImageButton)

                findViewById(R.id.oldFaceButton);
        youngFaceButton = (ImageButton)
                findViewById(R.id.youngFaceButton);

        hairStyleButton = (ImageButton)

                findViewById(R.id.hairStyleButton);
        hairStyleButtonText = (TextView)

                findViewById(R.id.hairStyleButtonText);

        oldFaceButtonText = (TextView)
                findViewById(R.id.oldFaceButtonText);
        youngFaceButtonText = (TextView)
                findViewById(R.id.youngFaceButtonText);

        line1 = findViewById(R.id.Line1);

        line2 = findViewById(R.id.Line2);
        line3 = findViewById(R.id.Line3);
        line4 = findViewById(R.id.Line4);
        line5 = findViewById(R.id.Line5);

        menCatLine2 = findViewById(R.id.menCatLine2);
        menCatLine1 = findViewById(R.id.menCatLine1);
        menCatLine3 = findViewById(R.id.menCatLine3);
        // Each click target gets its own ImageSelectionClickListener carrying a distinct integer.
        // Across this method the codes 0 to 9 are each used once, with 2 and 3 going to the
        // dialog's no and yes buttons.
        noButton.setOnClickListener(new ImageSelectionClickListener(this, 2));
        yesButton.setOnClickListener(new ImageSelectionClickListener(this, 3));
        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;

        screenHeight = dm.heightPixels;

        int buttonWidth = screenWidth / 8;
        // The extra is treated as a directory, and the picture is the file temp_img.png inside it.
        String imageUriString = getIntent().getStringExtra("image_Uri");
        System.out.println("########IIIIIIII image notnull" + imageUriString);
        // A missing or unreadable file ends in the catch with sourceBitmap still null. Data that
        // BitmapFactory cannot decode also leaves it null, and the check below covers both cases.
        try {
            File f = new File(imageUriString, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a decoded picture there is nothing to edit, and the screen closes.
        if (sourceBitmap == null) {
            finish();
            return;
        }
        // Keeps the decoded original, because sourceBitmap is about to be replaced by the scaled
        // copy.
        Bitmap bitmap = sourceBitmap;
        // Fit the picture into the screen above the 60dp bottom bar, keeping its aspect ratio
        int widthmax = screenWidth;
        int heightmax = (int)

                (screenHeight - (60 * dm.density));
        int widthBitmap = bitmap.getWidth();
        int heightBitmap = bitmap.getHeight();
        float w = 0;
        float h = 0;
        // An image that already matches the available area exactly keeps its size. Otherwise both
        // scale factors are computed and the smaller one is applied to both sides.
        if (((heightBitmap == heightmax) && (widthBitmap == widthmax))) {
            w = widthBitmap;
            h = heightBitmap;
        } else {
            // Example: a screen of 1080x1920 at density 3 leaves heightmax = 1920 - 180 = 1740.
            // For a 2000x3000 photo, scaleWidth = 0.54 and scaleHeight = 0.58, so 0.54 wins and
            // the result is 1080x1620. A 540x960 photo is enlarged instead: scaleWidth = 2.0 and
            // scaleHeight = 1.8125, giving 978x1740.
            float scaleWidth = ((float) widthmax / (float) widthBitmap);
            float scaleHeight = ((float) heightmax / (float) heightBitmap);
            float scale;
            // Choosing the smaller factor guarantees that both dimensions fit, with one side
            // touching its limit and the other at or under its limit.
            if (scaleWidth < scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
            h = (heightBitmap * scale);
            w = (widthBitmap * scale);
        }
        // The float sizes are truncated by the int casts, so the result can be up to one pixel
        // short on each side.
        sourceBitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
        bottomImage.setImageBitmap(sourceBitmap);
        // The layout parameters are changed in place during onCreate, before the first layout
        // pass, so the new size is picked up when the view is first measured.
        rootLayout.getLayoutParams().width = (int)

                sourceBitmap.getWidth();
        rootLayout.getLayoutParams().height = (int)

                sourceBitmap.getHeight();


        womenClick.setOnClickListener(new ImageSelectionClickListener(this, 4));

        menClick.setOnClickListener(new ImageSelectionClickListener(this, 5));

        kidsClick.setOnClickListener(new ImageSelectionClickListener(this, 6));

        youngFaceClick.setOnClickListener(new ImageSelectionClickListener(this, 7));

        oldFaceClick.setOnClickListener(new ImageSelectionClickListener(this, 8));
        hairStyleClick.setOnClickListener(new ImageSelectionClickListener(this, 9));
        skinClick.setOnClickListener(new ImageSelectionClickListener(this, 0));
        saveClick.setOnClickListener(new ImageSelectionClickListener(this, 1));
        // Touches on the photo go to an ImageTouchListener built with code 1 and this activity.
        bottomImage.setOnTouchListener(new ImageTouchListener(1, this));

        // Multiplying by opaque black turns the seek bar's track and thumb black while keeping
        // each drawable's own transparency.
        opacitySeekBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        opacitySeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        // Starts with every divider line white, so no tab looks selected.
        resetDividerLines();
    }

    /**
     * A field initialiser runs during construction, so the receiver already exists when onCreate
     * registers it and is still the same object when onDestroy unregisters it.
     */
    public final MultiReceiver adLoadedReceiver = new MultiReceiver(7, this);

    @SuppressLint("WrongConstant")
    public void BlickAnimation(View ViewName) {

        // The background colour goes from white through cyan to transparent. With the default
        // repeat count the animation plays once, so the view ends with a transparent background.
        final ObjectAnimator anim = ObjectAnimator.ofInt(ViewName, "backgroundColor", new int[]{

                Color.WHITE, Color.CYAN, Color.TRANSPARENT});
        anim.setDuration(500);

        // Without ArgbEvaluator the packed int colours would be interpolated as plain numbers,
        // which mixes the channels and yields unrelated colours midway.
        anim.setEvaluator(new ArgbEvaluator());

        anim.setRepeatMode(ValueAnimator.REVERSE);

        anim.start();
    }

    @Override
    public void onBackPressed() {
        // If the sticker grid is open, back only closes it and resets the tab visuals. It also
        // hides the ink colour panel and then shows it again when a sticker already exists.
        // Otherwise back opens the exit dialog instead of leaving the screen.
        if (stickerGridLayout.getVisibility() == View.VISIBLE) {
            inkColorLayout.setVisibility(View.INVISIBLE);
            stickerGridLayout.setVisibility(View.INVISIBLE);
            clearBackgrounds();
            resetTabs();
            resetDividerLines();
            stickerGrid.setVisibility(View.INVISIBLE);
            // When a sticker has been placed, the ink colour panel reopens and the skin tone tab
            // is highlighted again: line4, its label and its selected icon. Without a sticker, the
            // category row is hidden instead.
            if (stickerView != null) {
                inkColorLayout.setVisibility(View.VISIBLE);
                line4.setBackgroundColor(getResources().getColor(R.color.selected));
                skinToneText.setTextColor(getResources().getColor(R.color.selected));
                skinToneIcon.setImageResource(R.drawable.old_face_skin_tone2);
            } else {
                catLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        dialogBoxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts back the unselected icon on each of the five tab icons. Only the skin tone icon is
     * swapped elsewhere in this file, to its selected image in onBackPressed.
     */
    public final void setFaceIcons() {
        oldFaceIcon.setImageResource(R.drawable.old_face_young_women);
        youngFaceIcon.setImageResource(R.drawable.old_face_young_men);
        kidsFaceIcon.setImageResource(R.drawable.old_face_kid_boy);
        skinToneIcon.setImageResource(R.drawable.old_face_skin_tone);
        saveIcon.setImageResource(R.drawable.old_face_save);
    }

    /**
     * Whitens all eight divider lines, the five tab lines and the three category lines, so none of
     * them marks a selection.
     */
    public final void resetDividerLines() {
        line1.setBackgroundColor(Color.WHITE);
        line2.setBackgroundColor(Color.WHITE);
        line3.setBackgroundColor(Color.WHITE);
        line4.setBackgroundColor(Color.WHITE);
        line5.setBackgroundColor(Color.WHITE);
        menCatLine2.setBackgroundColor(Color.WHITE);
        menCatLine1.setBackgroundColor(Color.WHITE);
        menCatLine3.setBackgroundColor(Color.WHITE);
    }

    /**
     * Resource id 0 removes each tab layout's background, so no tab keeps a highlight drawable.
     */
    public final void clearBackgrounds() {
        oldFaceLayout.setBackgroundResource(0);
        youngFaceLayout.setBackgroundResource(0);
        kidsFaceLayout.setBackgroundResource(0);
        skinToneLayout.setBackgroundResource(0);
        saveLayout.setBackgroundResource(0);
    }

    /**
     * Does everything resetTabs does, and also greys the three category button labels: old face,
     * young face and hair style.
     */
    public final void resetLabelColors() {
        oldFaceButtonText.setTextColor(getResources().getColor(R.color.unselected));
        youngFaceButtonText.setTextColor(getResources().getColor(R.color.unselected));
        hairStyleButtonText.setTextColor(getResources().getColor(R.color.unselected));

        // Filtering with the transparent colour resource replaces any earlier tint on the icon.
        oldFaceIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        oldFaceText.setTextColor(getResources().getColor(R.color.unselected));

        youngFaceIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        youngFaceText.setTextColor(getResources().getColor(R.color.unselected));

        kidsText.setTextColor(getResources().getColor(R.color.unselected));

        skinToneIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        skinToneText.setTextColor(getResources().getColor(R.color.unselected));

        saveIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        saveText.setTextColor(getResources().getColor(R.color.unselected));
    }


    /**
     * Returns the five bottom tabs to their unselected colours and leaves the category labels
     * untouched.
     */
    public final void resetTabs() {
        oldFaceIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        oldFaceText.setTextColor(getResources().getColor(R.color.unselected));

        youngFaceIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        youngFaceText.setTextColor(getResources().getColor(R.color.unselected));

        kidsText.setTextColor(getResources().getColor(R.color.unselected));

        skinToneIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        skinToneText.setTextColor(getResources().getColor(R.color.unselected));

        saveIcon.setColorFilter(getResources().getColor(R.color.transparent_color));
        saveText.setTextColor(getResources().getColor(R.color.unselected));
    }

    @Override
    public void onResume() {

        super.onResume();
        // Makes the save tab clickable again each time the screen comes to the foreground,
        // whatever state it was left in.
        saveClick.setClickable(true);



    }

    @Override
    public void onDestroy() {
        // adView is never assigned in this class, so it is destroyed only if another object has
        // set it. The receiver is unregistered before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        super.onDestroy();
    }

    /**
     * Handles a tap on any of the forty swatch views, skinColor1 to skinColor40, by tinting the
     * selected sticker with that swatch's fixed colour. Once the flag is set, it relies on
     * stickerView and a valid stickerIndex also being set.
     */
    public void applytransparency(View view) {
        if (!isStickerFaceSelected) {
            Toast.makeText(this, "Please select sticker face", Toast.LENGTH_SHORT).show();
            return;
        }
        // Looking the id up again on each call means a swatch always tints the currently selected
        // sticker. An index outside the list makes ArrayList.get throw.
        stickerResId = stickerResIds.get(stickerIndex);
        switch (view.getId()) {
            case R.id.skinColor1:

                // Each case decodes the untinted drawable again, so colours replace each other
                // instead of building up. The ring then moves from the previous swatch to the
                // tapped one.
                Bitmap tinted1 = Imageselection.applyColorFilter(Color.parseColor("#FFDFC4"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted1);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor1);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor2:
                Bitmap tinted2 = Imageselection.applyColorFilter(Color.parseColor("#F1C27D"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted2);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor2);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor3:
                Bitmap tinted3 = Imageselection.applyColorFilter(Color.parseColor("#E0AC69"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted3);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor3);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor4:
                Bitmap tinted4 = Imageselection.applyColorFilter(Color.parseColor("#E1AC88"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted4);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor4);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;


            case R.id.skinColor5:
                Bitmap tinted5 = Imageselection.applyColorFilter(Color.parseColor("#DBB399"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted5);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor5);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor6:
                Bitmap tinted6 = Imageselection.applyColorFilter(Color.parseColor("#E5B08D"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted6);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor6);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor7:
                Bitmap tinted7 = Imageselection.applyColorFilter(Color.parseColor("#F0D5BE"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted7);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor7);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor8:
                Bitmap tinted8 = Imageselection.applyColorFilter(Color.parseColor("#FFC299"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted8);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor8);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor9:
                Bitmap tinted9 = Imageselection.applyColorFilter(Color.parseColor("#EECEB3"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted9);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor9);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor10:
                Bitmap tinted10 = Imageselection.applyColorFilter(Color.parseColor("#E1B899"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted10);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor10);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor11:
                Bitmap tinted11 = Imageselection.applyColorFilter(Color.parseColor("#FFD3B5"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted11);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor11);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor12:
                Bitmap tinted12 = Imageselection.applyColorFilter(Color.parseColor("#C1A692"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted12);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor12);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor13:
                Bitmap tinted13 = Imageselection.applyColorFilter(Color.parseColor("#DBCCC1"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted13);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor13);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor14:
                Bitmap tinted14 = Imageselection.applyColorFilter(Color.parseColor("#E5C298"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted14);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor14);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor15:
                Bitmap tinted15 = Imageselection.applyColorFilter(Color.parseColor("#FFDCB2"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted15);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor15);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor16:
                Bitmap tinted16 = Imageselection.applyColorFilter(Color.parseColor("#D7BFAE"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted16);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor16);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor17:
                Bitmap tinted17 = Imageselection.applyColorFilter(Color.parseColor("#EFD2BD"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted17);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor17);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor18:
                Bitmap tinted18 = Imageselection.applyColorFilter(Color.parseColor("#F4E1D4"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted18);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor18);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor19:
                Bitmap tinted19 = Imageselection.applyColorFilter(Color.parseColor("#E5B887"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted19);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor19);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor20:
                Bitmap tinted20 = Imageselection.applyColorFilter(Color.parseColor("#E7CEC9"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted20);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor20);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor21:
                Bitmap tinted21 = Imageselection.applyColorFilter(Color.parseColor("#F6E4DD"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted21);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor21);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor22:
                Bitmap tinted22 = Imageselection.applyColorFilter(Color.parseColor("#E7955A"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted22);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor22);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor23:
                Bitmap tinted23 = Imageselection.applyColorFilter(Color.parseColor("#F0DDD0"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted23);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor23);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor24:
                Bitmap tinted24 = Imageselection.applyColorFilter(Color.parseColor("#F0D0CA"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted24);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor24);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor25:
                Bitmap tinted25 = Imageselection.applyColorFilter(Color.parseColor("#E1BFBF"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted25);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor25);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor26:
                Bitmap tinted26 = Imageselection.applyColorFilter(Color.parseColor("#FCDDF2"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted26);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor26);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor27:
                Bitmap tinted27 = Imageselection.applyColorFilter(Color.parseColor("#FFE0BD"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted27);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor27);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor28:
                Bitmap tinted28 = Imageselection.applyColorFilter(Color.parseColor("#EAC086"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted28);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor28);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor29:
                Bitmap tinted29 = Imageselection.applyColorFilter(Color.parseColor("#E0AB8B"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted29);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor29);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor30:
                Bitmap tinted30 = Imageselection.applyColorFilter(Color.parseColor("#FFE39F"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted30);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor30);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor31:
                Bitmap tinted31 = Imageselection.applyColorFilter(Color.parseColor("#A3866A"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted31);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor31);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor32:
                Bitmap tinted32 = Imageselection.applyColorFilter(Color.parseColor("#efe0ce"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted32);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor32);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor33:
                Bitmap tinted33 = Imageselection.applyColorFilter(Color.parseColor("#FFE6DE"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted33);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor33);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor34:
                Bitmap tinted34 = Imageselection.applyColorFilter(Color.parseColor("#F0C8C9"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted34);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor34);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor35:
                Bitmap tinted35 = Imageselection.applyColorFilter(Color.parseColor("#FEB6B7"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted35);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor35);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor36:
                Bitmap tinted36 = Imageselection.applyColorFilter(Color.parseColor("#FCCABF"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted36);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor36);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor37:
                Bitmap tinted37 = Imageselection.applyColorFilter(Color.parseColor("#FAFAFA"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted37);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor37);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;

            case R.id.skinColor38:
                Bitmap tinted38 = Imageselection.applyColorFilter(Color.parseColor("#F5F5F5"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted38);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor38);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor39:
                Bitmap tinted39 = Imageselection.applyColorFilter(Color.parseColor("#BDBDBD"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted39);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor39);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            case R.id.skinColor40:
                Bitmap tinted40 = Imageselection.applyColorFilter(Color.parseColor("#E0E0E0"), BitmapFactory.decodeResource(getApplicationContext().getResources(), stickerResId));
                stickerView.setBitmap(tinted40);
                skinColorButton.setBackgroundResource(0);
                skinColorButton = findViewById(R.id.skinColor40);
                skinColorButton.setBackgroundResource(R.drawable.circlebg);

                break;
            // An id that matches no swatch changes no bitmap and just puts the ring back on the
            // current swatch.
            default:
                skinColorButton.setBackgroundResource(R.drawable.circlebg);
                break;
        }

    }

    /**
     * After a save (DispatchRunnable 17) the save tab's highlight goes: its label colour and its
     * divider line.
     */
    public final void resetEditor() {
        // resetTabs first restores the tab colours, then resetDividerLines whitens every divider
        // line.
        resetTabs();
        resetDividerLines();
    }

    /*
     * What a tap on a grid sticker (ItemClickHandler) resets first and last: the same steps the
     * tab listeners take, under the names it calls.
     */
    public final void clearEditState() {
        // Runs the fuller label reset, which also greys the three category buttons.
        resetLabelColors();
    }

    public final void hideMenus() {
        // Only whitens the divider lines; no panel's visibility changes here.
        resetDividerLines();
    }

    public final void resetToolIcons() {
        // Only puts back the unselected tab icons.
        setFaceIcons();
    }

    public final void resetToolBackgrounds() {
        // Only clears the five tab layouts' backgrounds.
        clearBackgrounds();
    }

    /** ItemClickHandler's name for applyColorFilter. */
    public static Bitmap tintBitmap(int color, Bitmap source) {
        return applyColorFilter(color, source);
    }

    public final void loadStickerGrid(int count, String folderName) {
        // The adapter and the click handler get the same count and folder name, so a tap resolves
        // against the same sticker set the grid shows. Each call replaces both.
        stickerGrid.setAdapter(new ImageGridAdapter(this, this, count, folderName));
        stickerGrid.setOnItemClickListener(new ItemClickHandler(this, 2, folderName));
    }

    // Tints a mutable copy of the bitmap by drawing it onto itself through a lighting filter
    public static Bitmap applyColorFilter(int color, Bitmap source) {
        // The copy is requested as mutable because a Canvas can only draw into a mutable bitmap.
        // The source bitmap itself is never changed.
        Bitmap blackAndWhite = source.copy(source.getConfig(), true);
        Paint paint = new Paint();
        // Each channel becomes channel × multiplier / 255 plus the matching add channel, and alpha
        // is left as it is. The add value 1 raises only blue by one. Example: a red channel of 200
        // under a multiplier red of 128 becomes about 100, and under 255 it stays 200.
        LightingColorFilter filter = new LightingColorFilter(color, 1);
        System.out.println("########" + filter);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(blackAndWhite);
        // The bitmap is drawn onto itself at the origin through the filter, which replaces every
        // pixel with its filtered value in one pass.
        canvas.drawBitmap(blackAndWhite, 0, 0, paint);
        return blackAndWhite;
    }

    public boolean isAppInBackground(Context context) {
        try {
            // Asks for the single top running task and reports the app as in the background when
            // that task's top activity belongs to another package.
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
            // An empty task list, or any exception on the way, such as a missing service, ends in
            // false, which means "not in background".
            if (!task.isEmpty()) {
                ActivityManager.RunningTaskInfo topActivity = task.get(0);
                return !topActivity.topActivity.getPackageName().equals(context.getPackageName());
            }

        } catch (Exception e) {
        }
        return false;
    }

}
