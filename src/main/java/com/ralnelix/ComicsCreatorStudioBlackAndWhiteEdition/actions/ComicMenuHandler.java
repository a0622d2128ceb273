package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.actions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.BringToFrontButton;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.DeleteButton;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.FlipHorizontalButton;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.FlipVerticalButton;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.MoveHandle;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets.ResizeHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the menu in the creation screen.
 *
 */
public class ComicMenuHandler {

    // MenuItem listeners.
    private MenuItem.OnMenuItemClickListener addImageListener;
    private MenuItem.OnMenuItemClickListener addBubbleListener;
    private MenuItem.OnMenuItemClickListener addTextListener;
    private MenuItem.OnMenuItemClickListener chooseBackgroundColorListener;
    private MenuItem.OnMenuItemClickListener exportListener;
    private MenuItem.OnMenuItemClickListener rateAppListener;

    /**
     * Constructor.
     */
    public ComicMenuHandler() {
        // All six listeners are created once here, and the getters always return these same
        // instances.
        this.addImageListener = new AddImageListener();
        this.addBubbleListener = new AddBubbleListener();
        this.addTextListener = new AddTextListener();
        this.chooseBackgroundColorListener = new ChooseBackgroundColorListener();
        this.exportListener = new ExportListener();
        this.rateAppListener = new RateAppListener();
    }

    /**
     * Removes the bubble recycler view if it is visible when opening another menu.
     *
     * @param comicCreationActivity
     */
    private void hideBubbleRecycler(ComicCreationActivity comicCreationActivity) {
        // The recycler is null until the activity has built it in onResume.
        if (comicCreationActivity.getBubbleRecyclerView() != null) {
            if (comicCreationActivity.getBubbleRecyclerView().getVisibility() == View.VISIBLE) {
                comicCreationActivity.getBubbleRecyclerView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the background color chooser view if it is visible when opening another menu.
     *
     * @param comicCreationActivity
     */
    private void hideBackgroundColorView(ComicCreationActivity comicCreationActivity) {
        // A non-null view means the color chooser is still attached to the content frame.
        if (comicCreationActivity.getBackgroundColorView() != null) {
            comicCreationActivity.hideBackgroundColorView();
        }
    }

    /**
     * @return The listener for adding an image.
     */
    public MenuItem.OnMenuItemClickListener getAddImageListener() {
        return addImageListener;
    }

    /**
     * @return The listener for choosing a bubble image.
     */
    public MenuItem.OnMenuItemClickListener getAddBubbleListener() {
        return addBubbleListener;
    }

    /**
     * @return The listener for adding text.
     */
    public MenuItem.OnMenuItemClickListener getAddTextListener() {
        return addTextListener;
    }

    /**
     * @return The listener for choosing the background color.
     */
    public MenuItem.OnMenuItemClickListener getChooseBackgroundColorListener() {
        return chooseBackgroundColorListener;
    }

    /**
     * @return The listener for exporting the comic.
     */
    public MenuItem.OnMenuItemClickListener getExportListener() {
        return exportListener;
    }

    /**
     * @return The listener for going to the application web page in order to rate it.
     */
    public MenuItem.OnMenuItemClickListener getRateAppListener() {
        return rateAppListener;
    }

    /**
     * Listener for adding an image.
     */
    private class AddImageListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // Get current activity.
            ComicCreationActivity comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();

            comicCreationActivity.openImagePicker();

            return true;
        }
    }

    /**
     * Listener for adding a bubble.
     */
    private class AddBubbleListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Get current activity.
            ComicCreationActivity comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();

            // Hide menu.
            comicCreationActivity.setMenuItemsVisible(false);

            // Show bubble recycler.
            comicCreationActivity.getBubbleRecyclerView().bringToFront();
            comicCreationActivity.getBubbleRecyclerView().scrollToPosition(0);
            // It is brought to the front first so that, once visible, it draws over the comic
            // layout.
            comicCreationActivity.getBubbleRecyclerView().setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Listener for adding text.
     */
    private class AddTextListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Get current activity.
            ComicCreationActivity comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();

            // Hide menu.
            comicCreationActivity.setMenuItemsVisible(false);

            // Show add text layout.
            comicCreationActivity.showAddTextView();

            return true;
        }
    }

    /**
     * Listener for choosing the background color.
     */
    private class ChooseBackgroundColorListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // Get current activity.
            ComicCreationActivity comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();

            // Hide menu.
            comicCreationActivity.setMenuItemsVisible(false);

            // The chooser restores the menu itself when a color button is picked.
            comicCreationActivity.showBackgroundColorChooser();

            return true;
        }
    }

    /**
     * Listener for opening the application store page in order to rate it.
     */
    private class RateAppListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            ComicCreationActivity comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();
            // Opens the store page through a view intent, which any installed browser or store app
            // can handle.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.comicscreator"));
            comicCreationActivity.startActivity(intent);
            // Unlike the other listeners, this one returns false, so the click is not reported as
            // consumed.
            return false;
        }
    }

    /**
     * Listener for exporting the comic.
     */
    private class ExportListener implements MenuItem.OnMenuItemClickListener {

        /**
         * Set on each click; the helper methods below run only during that click.
         */
        private ComicCreationActivity comicCreationActivity;

        /**
         * Builds "month day year hour minute" plus the last digits of the millisecond clock. A
         * 13-digit millisecond value keeps its last five digits, so exports made within the same
         * minute still get different file names.
         */
        private String buildTimestamp() {
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM dd yyyy HH mm");
            Date date = new Date(currentTimeMillis);
            String time = "" + currentTimeMillis;
            return simpleDateFormat.format(date) + " " + time.substring(8);
        }

        /**
         * Writes the bitmap as a JPEG named "IMG <timestamp>.jpg" into a "Comics Creator Studio"
         * folder under the public DCIM directory.
         */
        private void saveComicImage(Bitmap bitmap, ComicCreationActivity activity) {
            String photoName = "IMG " + buildTimestamp() + ".jpg";
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Comics Creator Studio");
            // mkdir creates only the last folder, so DCIM itself must already exist.
            if (!folder.exists()) {
                folder.mkdir();
            }
            File photoFile = new File(folder, photoName);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(photoFile);
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Toast.makeText(activity, activity.getResources().getString(R.string.comic_exported), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getResources().getString(R.string.comic_not_exported), Toast.LENGTH_LONG).show();
            } finally {
                // The media scanner is asked to index the path even when writing failed, because
                // this runs in finally.
                scanFile(photoFile, activity);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Set the visibility for the relative layout children.
         *
         * @param relativeLayout
         * @param visibility
         */
        private void setChildrenVisibility(RelativeLayout relativeLayout, int visibility) {

            // Set the children visibility.
            for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                // The class is matched exactly, so subclasses of the listed types are not matched.
                // Panel images (AppCompatImageView) keep their visibility and only lose their
                // background, so they still appear in the export.
                if (relativeLayout.getChildAt(i).getClass() != AppCompatImageView.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                if (relativeLayout.getChildAt(i).getClass() == AppCompatImageView.class) {
                    relativeLayout.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
            }

        }

        /**
         * Registers the new file with the media scanner so gallery apps can list it; the
         * completion callback does nothing.
         */
        private void scanFile(File file, Context context) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }

        /**
         * Change editable image view visibility.
         *
         * @param relativeLayout
         * @param visibility
         */
        private void setEditableChildrenVisibility(RelativeLayout relativeLayout, int visibility) {

            // Set the children visibility.
            for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                // Flip handlers.
                if (relativeLayout.getChildAt(i).getClass() == FlipVerticalButton.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                if (relativeLayout.getChildAt(i).getClass() == FlipHorizontalButton.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                // Delete handler.
                if (relativeLayout.getChildAt(i).getClass() == DeleteButton.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                // Move handler.
                if (relativeLayout.getChildAt(i).getClass() == MoveHandle.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                // Resize handler.
                if (relativeLayout.getChildAt(i).getClass() == ResizeHandle.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                if (relativeLayout.getChildAt(i).getClass() == SeekBar.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                if (relativeLayout.getChildAt(i).getClass() == BringToFrontButton.class) {
                    relativeLayout.getChildAt(i).setVisibility(visibility);
                }
                if (relativeLayout.getChildAt(i).getClass() == AppCompatImageView.class) {
                    relativeLayout.getChildAt(i).setBackgroundColor(Color.DKGRAY);
                }
            }
        }

        /**
         * Order matters here. The overlays and handles must be hidden before the drawing cache is
         * built, or they appear in the exported image.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // Get current activity.
            comicCreationActivity =
                    (ComicCreationActivity) Application.getInstance().getCurrentActivity();

            // Hide existing window if any.
            RelativeLayout relativeLayout = comicCreationActivity.getComicCreationView().getRelativeLayout();
            // These overlays are removed without restoring the menu, so the menu stays as it was.
            ComicMenuHandler.this.hideBubbleRecycler(comicCreationActivity);
            ComicMenuHandler.this.hideBackgroundColorView(comicCreationActivity);

            // Hide the handlers.
            setChildrenVisibility(relativeLayout, View.GONE);

            // Draw a bitmap from the relative layout view.
            relativeLayout.setDrawingCacheEnabled(true);

            // Get bitmap created from the view.
            saveComicImage(relativeLayout.getDrawingCache(), comicCreationActivity);

            // The bitmap was already written out above, because disabling the cache discards it.
            relativeLayout.setDrawingCacheEnabled(false);

            // Show all again.
            setEditableChildrenVisibility(relativeLayout, View.VISIBLE);

            return true;
        }

    }

}
