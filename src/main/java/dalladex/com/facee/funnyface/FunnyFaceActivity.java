/*
 * Runs a photo-warping screen: it decodes temp_img.png from the directory named in the intent,
 * gives it to a CanvasController that draws on a CanvasView, and lets the user switch between
 * morph-out, morph-in and a sticker grid from a bottom bar. Each tool button clears every
 * highlight and then marks its own icon, underline and label, and sets the static isMorphOut flag
 * or turns morphing off. Undo and redo move MeshState values between the controller's DialogHolder
 * stacks, and only act once updateEditState has set editState to 2. Save, the exit and reset
 * dialogs and the help close button share ButtonClickListener, told apart by an index. Ads are
 * initialised only with stored consent and a connected network.
 */
package dalladex.com.facee.funnyface;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalladex.com.facee.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.HostActivity;
import app.events.ItemClickHandler;
import app.events.MultiReceiver;

import app.facee.ar.AdInitListener;

import app.ui.ImageGridAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.LayoutTouchListener;

public class FunnyFaceActivity extends HostActivity implements View.OnClickListener {

    /**
     * Static, so other classes can reach the sticker container without a reference to the
     * activity. It is set in each onCreate and cleared in onDestroy.
     */
    public static RelativeLayout mainLayout;
    public static StickerLayer stateHolder;
    /**
     * True in morph-out mode and false after the morph-in button. Being static, it is shared by
     * every instance and outlives the activity, which is why onCreate sets it back to true.
     */
    public static boolean isMorphOut = true;
    /**
     * How many stickers main_layout holds; ItemClickHandler adds none past 10 and a sticker's
     * delete control takes one off.
     */
    public static int stickerCount;

    /**
     * A raw list created empty in onCreate. stickerList is set to the same object, so a change
     * made through either name shows through both.
     */
    public ArrayList stickerItems;
    public GridView stickerGridView;
    /** ItemClickHandler's names for stickerItems and stickerGridLayout. */
    public ArrayList stickerList;
    public RelativeLayout stickerPanel;

    public ImageButton saveButton, morphButton, morphOutButton, stickerButton;
    public Button noButton, yesButton, resetYesButton, resetNoButton;
    public CanvasController canvasController;
    public ProgressDialog progressDialog;
    public RelativeLayout stickerGridLayout;
    public RelativeLayout dialogBoxLayout, resetDialogLayout;
    /**
     * Decoded from the file in onCreate. If it stays null the screen finishes at once, so later
     * code can rely on it being set.
     */
    public Bitmap originalBitmap;
    public TextView morphButtonText, stickerButtonText, morphOutButtonText;
    public CanvasView canvasView;
    public RelativeLayout morphOutLayout, morphInLayout, morphStickerLayout, morphUndoLayout, morphRedoLayout, morphResetLayout;

    public Uri imageUri;
    /** The saved picture, written and shared by DispatchRunnable 27. */
    public Uri savedImageUri;
    /**
     * workingBitmap starts out as the very same object as originalBitmap, not a second bitmap.
     */
    public Bitmap workingBitmap, backupBitmap1, backupBitmap2, backupBitmap3;
    public View line1, line2, line3;
    public RelativeLayout tempClickLayout;
    public RelativeLayout helpGifLayout;
    public ImageView helpGifView;
    public ImageButton closeGifButton;

    public SharedPreferences preferences;
    /**
     * Either "show" or "hide". It is "show" until the morph-out help GIF has been shown once.
     */
    public String logCheck1Value;


    public RelativeLayout lottieAdLayout;
    public View adLoadingView;
/**
 * Starts at 1. updateEditState moves it to 2, and undo and redo do nothing until then.
 */
public int editState = 1;


    public FunnyFaceActivity() {
        new Handler();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_funny_face);
        lottieAdLayout=(RelativeLayout) findViewById(R.id.rel_lottie_ad);
        // Both names refer to the same lottie ad layout object.
        adLoadingView = lottieAdLayout;


        // Ads start only when consent was stored as true and at least one network reports
        // CONNECTED. The loop breaks at the first connected network, so MobileAds.initialize runs
        // at most once here. Without a connection the user gets a toast; without consent neither
        // happens.
        if (AppSettings.preferences.getBoolean("consent", false)) {
            boolean linkConect = false;
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            linkConect = true;
                            MobileAds.initialize(this, new AdInitListener(FunnyFaceActivity.this, 9));
                            break;
                        }
                    }
                }
            }
            if (!linkConect) {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        stickerGridView = findViewById(R.id.funnyStickerGridView);
        stickerGridLayout = findViewById(R.id.stickergridViewlayout);
        // The sticker panel starts hidden, and the sticker button toggles it.
        stickerGridLayout.setVisibility(View.INVISIBLE);
        stickerPanel = stickerGridLayout;
        helpGifLayout = findViewById(R.id.helpGifLayout);
        helpGifLayout.setVisibility(View.GONE);
        helpGifView = findViewById(R.id.helpGif);
        closeGifButton = findViewById(R.id.closeGif);


        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        logCheck1Value = preferences.getString("LogCheck1", "show");
        String logCheck2Value = preferences.getString("LogCheck2", "show");


        morphOutLayout = findViewById(R.id.morphOutLayout);
        morphInLayout = findViewById(R.id.morphInLayout);
        morphStickerLayout = findViewById(R.id.morphStickerLayout);
        morphUndoLayout = findViewById(R.id.morphUndoLayout);
        morphRedoLayout = findViewById(R.id.morphRedoLayout);
        morphResetLayout = findViewById(R.id.morphResetLayout);
        tempClickLayout = findViewById(R.id.tempClickLayout);
        tempClickLayout.setVisibility(View.GONE);

        // adLoadedReceiver is a field initializer, so it already exists when this runs.
        // Registering before the early finish below means onDestroy always has a receiver to
        // unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification"));
        stickerItems = new ArrayList();
        stickerList = stickerItems;
        canvasView = findViewById(R.id.myCanvas);
        // stickerCount is static, so each new screen has to start again from zero.
        stickerCount = 0;
        canvasView.setOnClickListener(this);

        mainLayout = findViewById(R.id.main_layout);

        Intent fromEditfunny = getIntent();
        // The extra is a directory path string, not a parsed Uri; the picture is read from
        // temp_img.png inside it.
        String originalBitmapUri = fromEditfunny.getStringExtra("image_Uri");
        System.out.println("########IIIIIIII image notnull" + originalBitmapUri);
        try {
            // A missing extra makes new File throw NullPointerException, which this catch does not
            // handle. A missing file leaves originalBitmap null, and the screen closes below.
            File f = new File(originalBitmapUri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            originalBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a picture nothing below can work, so the screen closes before any controller or
        // listener is set up.
        if (originalBitmap == null) {
            finish();
            return;
        }


        workingBitmap = originalBitmap;
        CanvasView canvas = canvasView;


        CanvasSupport.init();
        canvasController = new CanvasController(canvas, originalBitmap);

        saveButton = findViewById(R.id.saveButton);

        morphButton = findViewById(R.id.morphButton);
        morphOutButton = findViewById(R.id.morphOutButton);
        morphOutButton.setOnClickListener(this);
        morphButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.stickerButton);
        stickerButton.setOnClickListener(this);

        /*Setting onClick to Undo,redo and Reset buttons*/
        final ImageButton redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);

        final ImageButton undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);

        final ImageButton resetButton = findViewById(R.id.resetButton);
        resetButton.setOnClickListener(this);

        resetDialogLayout = findViewById(R.id.ResetDialogBoxLayout);
        // 4 is the value of View.INVISIBLE, so the reset dialog starts hidden but still takes part
        // in layout.
        resetDialogLayout.setVisibility(4);
        resetYesButton = findViewById(R.id.resetyes);
        resetNoButton = findViewById(R.id.resetno);
        TextView saveButtonText = findViewById(R.id.saveButtonText);
        morphButtonText = findViewById(R.id.morphButtonText);
        morphOutButtonText = findViewById(R.id.morphOutButtonText);
        stickerButtonText = findViewById(R.id.stickerButtonText);
        TextView redoButtonText = findViewById(R.id.redoButtonText);
        TextView undoButtonText = findViewById(R.id.undoButtonText);
        TextView resetButtonText = findViewById(R.id.resetButtonText);

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        dialogBoxLayout = findViewById(R.id.DialogBoxLayout);
        dialogBoxLayout.setVisibility(4);


        GridView stickerGrid = stickerGridView;
        stickerGrid.setAdapter(new ImageGridAdapter(this, this));

        stickerGrid.setOnItemClickListener(new ItemClickHandler(this, 3, "sticker"));
        mainLayout.setOnTouchListener(new LayoutTouchListener(2, this));


        // One listener class serves six buttons. Indices 0 to 5 go in turn to save, exit-no,
        // exit-yes, reset-no, reset-yes and close-help.
        saveButton.setOnClickListener(new ButtonClickListener(this, 0));

        noButton.setOnClickListener(new ButtonClickListener(this, 1));

        yesButton.setOnClickListener(new ButtonClickListener(this, 2));

        resetNoButton.setOnClickListener(new ButtonClickListener(this, 3));

        resetYesButton.setOnClickListener(new ButtonClickListener(this, 4));

        closeGifButton.setOnClickListener(new ButtonClickListener(this, 5));


        // The morph-out help GIF shows only on the first launch. commit writes "hide"
        // synchronously, so the flag is already stored if the app dies right after.
        if (logCheck1Value.equals("show")) {

            Glide.with(FunnyFaceActivity.this).load(R.drawable.morph_out_gif).into(helpGifView);
            helpGifLayout.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LogCheck1", "hide");
            editor.commit();
        } else {
            helpGifLayout.setVisibility(View.GONE);
        }

        // The screen opens in morph-out mode: every icon is reset, then the morph-out icon,
        // underline and label are marked.
        isMorphOut = true;
        resetButtonIcons();
        morphOutButton.setImageResource(R.drawable.cat_morph_out2);

        line1 = findViewById(R.id.Line1);
        line2 = findViewById(R.id.Line2);
        line3 = findViewById(R.id.Line3);
        // This has to come after line1 to line3 are found just above, because resetTextColors
        // paints those views and would fail on null fields.
        resetTextColors();
        line1.setBackgroundColor(Color.RED);
        morphOutButtonText.setTextColor(Color.RED);
    }

    @Override
    public void onClick(final View view) {
        // When the view is clicked, handle the menu.
        int id = view.getId();
        switch (id) {
            case R.id.morphButton:

                tempClickLayout.setVisibility(View.GONE);


                // LogCheck2 is read fresh on each click, so the morph-in help GIF appears only on
                // the first click and stays hidden afterwards.
                if (preferences.getString("LogCheck2", "show").equals("show")) {

                    Glide.with(FunnyFaceActivity.this).load(R.drawable.morph_in_gif).into(helpGifView);
                    helpGifLayout.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("LogCheck2", "hide");
                    editor.commit();


                } else {
                    helpGifLayout.setVisibility(View.GONE);
                }

                // Order matters: every background, icon and label is cleared first, and only then
                // is the morph-in control marked red, so exactly one tool ends up highlighted.
                resetBackgrounds();
                resetButtonIcons();
                morphButton.setImageResource(R.drawable.cat_morph_in2);
                resetTextColors();
                line2.setBackgroundColor(Color.RED);
                morphButtonText.setTextColor(Color.RED);


                isMorphOut = false;
                this.canvasController.setMorphEnabled(true);
                stickerGridLayout.setVisibility(View.INVISIBLE);
                updateEditState();
                canvasController.refresh();
                break;


            case R.id.morphOutButton:
                tempClickLayout.setVisibility(View.GONE);
                resetBackgrounds();
                resetButtonIcons();

                resetTextColors();
                line1.setBackgroundColor(Color.RED);
                morphOutButtonText.setTextColor(Color.RED);
                morphOutButton.setImageResource(R.drawable.cat_morph_out2);
                isMorphOut = true;
                this.canvasController.setMorphEnabled(true);
                stickerGridLayout.setVisibility(View.INVISIBLE);
                updateEditState();
                canvasController.refresh();
                break;


            // A tap on the canvas goes back to morphing in the current direction and closes the
            // sticker grid, leaving isMorphOut as it is.
            case R.id.myCanvas:
                this.canvasController.setMorphEnabled(true);
                stickerGridLayout.setVisibility(View.INVISIBLE);
                updateEditState();
                canvasController.refresh();
                break;

            case R.id.undoButton: {

                // Undo works only after updateEditState has run at least once, which sets
                // editState to 2.
                if (editState != 2) {
                    break;
                }
                stickerGridLayout.setVisibility(View.INVISIBLE);
                CanvasController canvasController = this.canvasController;
                if (canvasController.drawing != null) {
                    DialogHolder dialogHolder =
                            canvasController.dialogHolder;
                    if (dialogHolder != null && dialogHolder.ready) {
                        if (dialogHolder.view != null) {
                            ArrayList<MeshState> undoStack = dialogHolder.undoStack;
                            // The newest undo entry is the current mesh, so at least two entries
                            // are needed. With undo [A,B,C] and redo [], B's values go into
                            // current, C moves to redo, giving undo [A,B] and redo [C].
                            if (undoStack.size() > 1) {
                                MeshState state = undoStack.get(undoStack.size() - 2);
                                MeshState current = dialogHolder.current;
                                // The values are copied into the existing current array rather
                                // than replacing the object, so anything holding current sees the
                                // change. state.values must not be longer than current.values.
                                System.arraycopy(state.values, 0, current.values, 0, state.values.length);
                                dialogHolder.redoStack.add((MeshState) undoStack.remove(undoStack.size() - 1));
                                View view2 = dialogHolder.view;
                                if (view2 != null) {
                                    // Redraws the view so the restored mesh appears at once.
                                    view2.invalidate();
                                }
                                undoStack.size();
                            } else {
                                dialogHolder.undoStack.size();
                            }
                        } else {
                            dialogHolder.undoStack.size();
                        }
                    }
                }
                DialogHolder dialogHolder2 =
                        canvasController.dialogHolder;
                if (dialogHolder2 != null) {
                    dialogHolder2.redoStack.size();
                }
                break;
            }

            case R.id.redoButton: {
                // Unlike undo, redo hides the sticker grid even when editState is not yet 2.
                stickerGridLayout.setVisibility(View.INVISIBLE);
                if (editState != 2) {
                    break;
                }
                CanvasController canvasController = this.canvasController;
                if (canvasController.drawing != null) {
                    DialogHolder dialogHolder =
                            canvasController.dialogHolder;
                    if (dialogHolder != null && dialogHolder.ready && dialogHolder.view != null) {
                        ArrayList<MeshState> redoStack = dialogHolder.redoStack;
                        // With undo [A,B] and redo [C], C is popped and copied into current, and a
                        // new MeshState built from current goes on undo, giving undo [A,B,C] and
                        // redo [].
                        if (redoStack.size() > 0) {
                            MeshState state = redoStack.remove(redoStack.size() - 1);
                            MeshState current = dialogHolder.current;
                            System.arraycopy(state.values, 0, current.values, 0, state.values.length);
                            dialogHolder.undoStack.add(new MeshState(current));
                            View view2 = dialogHolder.view;
                            if (view2 != null) {
                                view2.invalidate();
                            }
                            redoStack.size();
                        }
                    }
                }
                DialogHolder dialogHolder2 =
                        canvasController.dialogHolder;
                if (dialogHolder2 != null) {
                    dialogHolder2.undoStack.size();
                }
                break;
            }

            case R.id.resetButton:
                stickerGridLayout.setVisibility(View.INVISIBLE);
                // Only shows the confirmation dialog. Its yes and no buttons carry
                // ButtonClickListener indices 4 and 3.
                resetDialogLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.stickerButton:
                // The sticker tool turns morphing off and shows tempClickLayout. A second click on
                // the button hides the grid again and clears the red label.
                resetBackgrounds();
                resetButtonIcons();
                resetTextColors();
                tempClickLayout.setVisibility(View.VISIBLE);
                this.canvasController.setMorphEnabled(false);
                updateEditState();

                if (stickerGridLayout.getVisibility() == View.VISIBLE) {

                    stickerGridLayout.setVisibility(View.INVISIBLE);
                    stickerButton.setImageResource(R.drawable.cat_sticker_in);
                    resetTextColors();
                } else {

                    stickerGridLayout.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.cat_sticker_in2);
                    stickerButtonText.setTextColor(Color.RED);
                }
                break;

        }
    }


    /**
     * Returns all three underlines to white and all three labels to black; callers then mark one
     * of them red.
     */
    public final void resetTextColors() {

        line1.setBackgroundColor(Color.WHITE);
        line2.setBackgroundColor(Color.WHITE);
        line3.setBackgroundColor(Color.WHITE);

        morphOutButtonText.setTextColor(Color.BLACK);
        morphButtonText.setTextColor(Color.BLACK);
        stickerButtonText.setTextColor(Color.BLACK);

    }


    public final MultiReceiver adLoadedReceiver = new MultiReceiver(8, this);


    /**
     * Restores the unselected drawable for each of the three tool buttons; the caller then sets
     * the selected one.
     */
    public final void resetButtonIcons() {
        morphButton.setImageResource(R.drawable.cat_morph_in);
        morphOutButton.setImageResource(R.drawable.cat_morph_out);
        stickerButton.setImageResource(R.drawable.cat_sticker_in);
    }

    /** After a sticker is added (ItemClickHandler): the tool icons back to their plain state. */
    public final void resetIcons() {
        resetButtonIcons();
    }

    /** After a sticker is added: the underlines and labels of the bottom bar back to plain. */
    public final void hideBottomViews() {
        resetTextColors();
    }

    /**
     * Resource id 0 removes the background of all six bottom bar cells.
     */
    public final void resetBackgrounds() {
        morphOutLayout.setBackgroundResource(0);
        morphInLayout.setBackgroundResource(0);
        morphStickerLayout.setBackgroundResource(0);
        morphUndoLayout.setBackgroundResource(0);
        morphRedoLayout.setBackgroundResource(0);
        morphResetLayout.setBackgroundResource(0);
    }


    /**
     * Updates the editState.
     */

    public final void updateEditState() {
        if (this.editState == 3) {
        }
        if (this.editState == 1 || this.editState == 2) {
            this.canvasController.refresh();
        }
        this.canvasView.invalidate();
        this.editState = 2;

    }

    /* Back press hides the help or sticker panel,
     * otherwise shows the exit dialog box.
     */
    @Override
    public final void onBackPressed() {
        final View dialogBox;
        int visibility = View.INVISIBLE;
        if (helpGifLayout.getVisibility() == View.VISIBLE) {

            dialogBox = helpGifLayout;
        } else if ((this.stickerGridLayout.getVisibility() == View.VISIBLE)) {
            dialogBox = stickerGridLayout;

        } else {
            dialogBox = dialogBoxLayout;
            visibility = View.VISIBLE;

        }
        dialogBox.setVisibility(visibility);
    }

    /*Releasing all resources used*/
    @Override
    public final void onDestroy() {
        // Unregisters first, so no ad broadcast can reach the activity while its bitmaps are being
        // released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);

        // originalBitmap and workingBitmap may be the same object. Each field is checked and set
        // to null on its own, so a later pass skips both.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (backupBitmap1 != null) {
            backupBitmap1.recycle();
            backupBitmap1 = null;
        }

        // backupBitmap2 is a sticker grid cell's bitmap, which the resources' drawable cache
        // shares with the next screen: it is let go, not recycled.
        if (backupBitmap2 != null) {
            backupBitmap2 = null;
        }

        if (backupBitmap3 != null) {
            backupBitmap3.recycle();
            backupBitmap3 = null;
        }
        // The static layout lets go of this screen, unless a newer one has already set it.
        if (mainLayout != null && mainLayout.getContext() == this) {
            mainLayout = null;
        }

        super.onDestroy();
    }

    /*Set save button clickability to true*/
    @Override
    public final void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground the save button accepts clicks again.
        this.saveButton.setClickable(true);
    }

    /*Check if other App is foreground*/
    public final boolean isAppInBackground(Context context) {
        try {
            final ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            final List<ActivityManager.RunningTaskInfo> runningTaskInfo =
                    activityManager.getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                final ComponentName topActivity = runningTaskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
