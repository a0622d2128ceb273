/*
 * Runs the comic editing screen. A fragment holds the canvas layout, and the options menu gets its
 * listeners from the application's shared menu handler. Overlay panels for choosing a bubble, a
 * background color or entering text are shown on top of the content; while one is open the menu
 * items are hidden, and they come back when it closes by its own buttons or by the back key, which
 * closes one overlay at a time before asking to leave. Picked photos return through
 * onActivityResult and typed text is rendered to a bitmap, and both are placed on the canvas
 * layout through a PanelEditor.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.BitmapEffects;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.DebugLog;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions.ComicMenuHandler;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.views.ComicCreationView;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.ImageListAdapter;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.PanelEditor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows how to build a comic.
 *
 */
public class ComicCreationActivity extends AppCompatActivity {

    /**
     * Used as the log tag for the menu hint checkbox and button messages.
     */
    private static final String TAG = ComicCreationActivity.class.getSimpleName();

    /**
     * Kept from onCreateOptionsMenu so setMenuItemsVisible can toggle the items later; it stays
     * null until the options menu has been created.
     */
    private Menu menu = null;
    /**
     * Non-null only while the color chooser overlay is attached; onBackPressed and
     * hideBackgroundColorView use the null check to tell whether it is showing.
     */
    private ScrollView backgroundColorView = null;
    /**
     * Non-null only while the add text overlay is attached, in the same way as
     * backgroundColorView.
     */
    private ScrollView addTextView = null;
    /**
     * Created once in onResume and then shown or hidden by visibility rather than by null, unlike
     * the two overlay fields above.
     */
    private RecyclerView bubbleRecyclerView = null;
    private List<Drawable> bubbleDrawables = null;
    /**
     * Font for the next text panel; set by the font buttons and read when the confirm button
     * renders the text.
     */
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * Renders the view into a bitmap.
     *
     * @param view
     * @return the view image.
     */
    private Bitmap viewToBitmap(View view) {

        // Create a measured layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Assign a size and position to the view and its descendants.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // Builds a cache of the legacy drawable.
        view.buildDrawingCache();

        // Measuring with UNSPECIFIED lets the view take its natural size, so for a text view the
        // bitmap is just large enough for the text.
        return view.getDrawingCache();
    }

    /**
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Sets the menu items visible or not.
     *
     * @param visibility True if the menu is visible.
     */
    public void setMenuItemsVisible(boolean visibility) {
        // Hides or shows every item rather than the menu itself, so the action bar stays while an
        // overlay is open.
        for (int i = 0; i < menu.size(); ++i) {
            menu.getItem(i).setVisible(visibility);
        }
    }

    /**
     * Must run after loadBubbles, because the adapter is given the bubbleDrawables list and would
     * otherwise receive null.
     */
    public void initRecyclerView(View view) {
        bubbleRecyclerView = view.findViewById(R.id.bubble_recycler_view);
        ImageListAdapter adapter = new ImageListAdapter(bubbleDrawables);
        bubbleRecyclerView.setAdapter(adapter);
        // Three columns, so the 26 bubbles from loadBubbles fill 8 full rows plus a row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        bubbleRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * @return The display size.
     */
    public Point getDisplaySize() {
        // Returns the display size in pixels; null is returned only when no window manager service
        // is available.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size;
        }
        return null;
    }

    /**
     * Show the background color choose dialog.
     */
    public void showBackgroundColorChooser() {

        // Expects the layout to be a ScrollView whose first child is a RelativeLayout whose first
        // child is a GridLayout; every grid child is cast to Button.
        backgroundColorView = (ScrollView) View.inflate(this, R.layout.choose_background_color_view, null);
        RelativeLayout relativeLayout = (RelativeLayout) backgroundColorView.getChildAt(0);
        GridLayout gridLayout = (GridLayout) relativeLayout.getChildAt(0);

        // Each call inflates a fresh chooser and replaces the field, so the swatch buttons are
        // wired again every time the menu item is used.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            final Button button = (Button) gridLayout.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Use the button background as the comic background.
                    final Drawable drawable = button.getBackground();
                    // The swatch's own background drawable is set on the canvas layout, so the
                    // color shown on the button is the color the comic gets.
                    getComicCreationView().getRelativeLayout().setBackground(drawable);
                    hideBackgroundColorView();
                    setMenuItemsVisible(true);
                }
            });
        }

        // Added over the activity content, which is the view that hideBackgroundColorView later
        // removes it from.
        addContentView(backgroundColorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Show the add text view.
     */
    public void showAddTextView() {
        addTextView = (ScrollView) View.inflate(ComicCreationActivity.this, R.layout.add_text_view, null);

        // Check if the add text view was created.
        if (addTextView != null) {
            // Scroll to the top.
            addTextView.scrollTo(0, 0);

            // Bring the add text panel to the front.
            addTextView.bringToFront();

            // Like the color chooser, each call inflates and attaches a new panel and replaces the
            // addTextView field.
            addContentView(addTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout relativeLayout = (RelativeLayout) addTextView.getChildAt(0);
            EditText editText = (EditText) relativeLayout.getChildAt(0);
            // Clears the text box so a new panel never starts with old text.
            editText.setText("");
            // Fallback index used when no child carries the grid id; the loop below keeps the last
            // child whose id matches.
            int gridLayoutPosition = 2;

            // Get the correct position for the grid layout at runtime.
            for (int pos = 0; pos < relativeLayout.getChildCount(); ++pos) {
                if (relativeLayout.getChildAt(pos).getId() == R.id.grid_layout_add_text) {
                    gridLayoutPosition = pos;
                }
            }
            GridLayout gridLayout = (GridLayout) relativeLayout.getChildAt(gridLayoutPosition);

            for (int i = 0; i < gridLayout.getChildCount(); ++i) {
                TextView fontButton = (TextView) gridLayout.getChildAt(i);
                // Copied into a local so each anonymous listener sees its own button position
                // instead of the loop counter.
                final int index = i;

                // Set the click listener.
                fontButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First position contains the default font.
                        if (index == 0) {
                            // Position 0 means the default font, so no asset is loaded for it.
                            setTypeface(Typeface.DEFAULT);
                            editText.setTypeface(Typeface.DEFAULT);
                        } else {
                            // Any other button names its font by its tag; a tag of "comic" would
                            // load the asset "font/comic.ttf".
                            String fontAssetString = "font/" + fontButton.getTag() + ".ttf";
                            setTypeface(Typeface.createFromAsset(getAssets(), fontAssetString));
                            // The chosen font is stored in the field and also applied to the text
                            // box so the user sees a preview before confirming.
                            editText.setTypeface(getTypeface());
                        }
                    }
                });
            }

            Button confirmButtonText = relativeLayout.findViewById(R.id.confirm_button_text);
            confirmButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Don't create the text if it is empty.
                    if (editText.getText().toString().trim().length() > 0) {
                        RelativeLayout relativeLayout = getComicCreationView().getRelativeLayout();
                        TextView textView = new TextView(ComicCreationActivity.this);
                        textView.setTextColor(Color.BLACK);
                        // Text size in sp scales with screen width using integer division: a 1080
                        // pixel wide display gives 1080 / 35 = 30.
                        int textSize = getDisplaySize().x / 35;
                        textView.setTextSize(textSize);
                        textView.setText(editText.getText().toString());
                        textView.setTypeface(typeface);
                        // The text is turned into a bitmap so it can be handled by the same
                        // PanelEditor as pictures and bubbles.
                        Bitmap panel = viewToBitmap(textView);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), panel);
                        new PanelEditor(ComicCreationActivity.this, relativeLayout, drawable, false);
                    }
                    setMenuItemsVisible(true);
                    hideAddTextView();
                }
            });
        } else {
            // Reached only if inflating the layout gives null; the user gets a short message and
            // no overlay is shown.
            Toast.makeText(this, getResources().getString(R.string.contact_developer), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the background color view and gives the permission to show the menu again.
     */
    public void hideBackgroundColorView() {
        // The null check makes repeated calls harmless, and clearing the field tells onBackPressed
        // the chooser is gone.
        if (backgroundColorView != null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.removeView(backgroundColorView);
            backgroundColorView = null;
        }
    }

    /**
     * Removes the add text view and gives the permission to show the menu again.
     */
    public void hideAddTextView() {
        // Same pattern as hideBackgroundColorView, so a second call does nothing.
        if (addTextView != null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.removeView(addTextView);
            addTextView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openImagePicker uses, so only picked images are handled here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                            // Passes half the display width and height as the fitting box; on a
                            // 1080 by 1920 display that is 540 by 960.
                            photo = BitmapEffects.scaleToFit(photo, getDisplaySize().x / 2, getDisplaySize().y / 2);
                            photo = BitmapEffects.createSketch(photo);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
                            new PanelEditor(this, getComicCreationView().getRelativeLayout(), drawable, true);
                        } catch (IOException e) {
                            // A picture that cannot be read only prints the stack trace; nothing
                            // is added and no message is shown.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes at most one thing per press, checked in this order: bubble list, color chooser,
        // text panel, and only then a confirm dialog before leaving.
        if (bubbleRecyclerView.getVisibility() == View.VISIBLE) {
            bubbleRecyclerView.setVisibility(View.GONE);
            setMenuItemsVisible(true);
        } else if (backgroundColorView != null) {
            hideBackgroundColorView();
            setMenuItemsVisible(true);
        } else if (addTextView != null) {
            hideAddTextView();
            setMenuItemsVisible(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getResources().getString(R.string.warning));
            builder.setMessage(getResources().getString(R.string.creation_back_pressed));
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final AlertDialog alertDialog = builder.show();
                    alertDialog.dismiss();
                    // Calls the parent handler directly so the overlay checks above are not run
                    // again and the activity closes through the default back behavior.
                    ComicCreationActivity.super.onBackPressed();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final AlertDialog alertDialog = builder.show();
                    alertDialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_creation_activity);
        // The hint dialog appears on every creation of the activity until the user turns it off.
        showMenuHint();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Save the menu.
        this.menu = menu;

        // Create the options menu from xml.
        getMenuInflater().inflate(R.menu.comic_creation_menu, menu);

        // Assign the menu handler's listeners for each menu item.
        ComicMenuHandler comicMenuHandler = Application.getInstance().getComicMenuHandler();
        // Each menu item gets its listener from the single handler kept by the Application; those
        // listeners find this activity again through getCurrentActivity.
        menu.findItem(R.id.comic_creation_menu_add_image).setOnMenuItemClickListener(comicMenuHandler.getAddImageListener());
        menu.findItem(R.id.comic_creation_menu_add_comic_bubble).setOnMenuItemClickListener(comicMenuHandler.getAddBubbleListener());
        menu.findItem(R.id.comic_creation_menu_add_text).setOnMenuItemClickListener(comicMenuHandler.getAddTextListener());
        menu.findItem(R.id.comic_creation_menu_choose_backg_color).setOnMenuItemClickListener(comicMenuHandler.getChooseBackgroundColorListener());
        menu.findItem(R.id.comic_creation_menu_export).setOnMenuItemClickListener(comicMenuHandler.getExportListener());
        menu.findItem(R.id.comic_creation_menu_rate_app).setOnMenuItemClickListener(comicMenuHandler.getRateAppListener());
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run only once per activity instance; bubbles are loaded first because
        // initRecyclerView hands that list to the adapter.
        if (bubbleDrawables == null) {
            loadBubbles();
        }
        if (bubbleRecyclerView == null) {
            // The recycler view is looked up inside the fragment's view, so the fragment must have
            // its view by the time onResume runs.
            initRecyclerView(getComicCreationView().getView());
        }
    }

    /**
     * Opens the image picker.
     */
    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Wrapped in a chooser so the user picks which app supplies the image; the result comes
        // back to onActivityResult with request code 1.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image)), 1);
    }

    public void loadBubbles() {
        // Builds a new list of 26 drawables whose positions 0 to 25 match the resource numbers
        // bubble_0 to bubble_25.
        bubbleDrawables = new ArrayList<>();
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_0));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_1));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_2));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_3));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_4));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_5));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_6));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_7));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_8));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_9));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_10));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_11));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_12));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_13));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_14));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_15));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_16));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_17));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_18));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_19));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_20));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_21));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_22));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_23));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_24));
        bubbleDrawables.add(getResources().getDrawable(R.drawable.bubble_25));
    }

    /**
     * Shows the menu hint dialog unless the user chose not to see it again.
     */
    public void showMenuHint() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Missing key counts as true, so the hint shows on first use.
        boolean showHint = sharedPreferences.getBoolean("SHOWHINTUSEMENU", true);
        if (showHint) {
            final View viewHintMenu = View.inflate(this, R.layout.view_hint_menu, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.hint_use_menu));
            builder.setCancelable(false);
            builder.setView(viewHintMenu);
            final AlertDialog dialog = builder.show();
            CheckBox checkBox = viewHintMenu.findViewById(R.id.check_box_menu_hint);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Changes are only staged here; they are saved when OK is pressed, so
                        // unchecking again before OK restores true.
                        editor.putBoolean("SHOWHINTUSEMENU", false);
                        DebugLog.logDebug(TAG, "Checked");
                    } else {
                        editor.putBoolean("SHOWHINTUSEMENU", true);
                        DebugLog.logDebug(TAG, "not Checked");
                    }
                }
            });
            Button buttonOk = viewHintMenu.findViewById(R.id.ok_button_menu_hint);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not cancelable, so this button is the only path in this code
                    // that saves the choice and closes it.
                    editor.apply();
                    dialog.dismiss();
                    DebugLog.logDebug(TAG, "Clicked");
                }
            });
        }
    }

    //region Getters / Setters
    public RecyclerView getBubbleRecyclerView() {
        return this.bubbleRecyclerView;
    }

    public ComicCreationView getComicCreationView() {
        // Looked up from the fragment manager on every call rather than cached, so it can return
        // null if the fragment is not attached.
        return (ComicCreationView) getSupportFragmentManager().findFragmentById(R.id.comic_creation_view);
    }

    public View getBackgroundColorView() {
        return backgroundColorView;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    //endregion
}
