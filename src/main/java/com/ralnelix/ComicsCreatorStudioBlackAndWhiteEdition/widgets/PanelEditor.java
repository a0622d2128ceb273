/*
 * Builds one editable image on a RelativeLayout: an image view plus a move handle, resize handle,
 * delete button, rotation seek bar, two flip buttons and a bring-to-front button, all added to the
 * same container. Each control gets this object and reads the image view and other controls
 * through its getters, both when placed and while dragging, so the constructor's creation order
 * matters. The rotation bar's listener rotates only the image view.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.BitmapEffects;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

public class PanelEditor {

    private Drawable image;
    private RelativeLayout container;
    private AppCompatImageView imageView;
    private MoveHandle moveHandle;
    private ResizeHandle resizeHandle;
    private DeleteButton deleteButton;
    private SeekBar rotationBar;
    private FlipHorizontalButton flipHorizontalButton;
    private FlipVerticalButton flipVerticalButton;
    private BringToFrontButton bringToFrontButton;
    private final static String TAG = PanelEditor.class.getSimpleName();

    public PanelEditor(ComicCreationActivity comicCreationActivity, RelativeLayout container, Drawable image, boolean colorsInverted)    {
        this.container = container;
        this.image = image;
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
        // Images wider than half the screen are scaled down
        if(bitmap.getWidth() > comicCreationActivity.getDisplaySize().x / 2) {
            // Only width is tested; with a 1080x1920 display, a 600-wide bitmap goes to scaleToFit
            // with bounds 540x960, while a 500-wide one is used as given.
            bitmap = BitmapEffects.scaleToFit(bitmap, comicCreationActivity.getDisplaySize().x / 2, comicCreationActivity.getDisplaySize().y / 2);
            this.image = new BitmapDrawable(comicCreationActivity.getResources(), bitmap);
        }
        imageView = new AppCompatImageView(comicCreationActivity);
        imageView.setImageDrawable(this.image);
        // The container's background must be a ColorDrawable; the image gets the opposite colour,
        // white on black and black otherwise, shown as a 10 px frame through the padding.
        if(colorsInverted)
            if(((ColorDrawable)container.getBackground()).getColor() == Color.BLACK)
                imageView.setBackgroundColor(Color.WHITE);
            else
                imageView.setBackgroundColor(Color.BLACK);
        // FIT_XY stretches the bitmap to whatever size ResizeHandle sets, so the aspect ratio can
        // change.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(10, 10, 10, 10);
        // Added before the controls, so they draw above it, and assigned before them, as their
        // constructors read getImageView().
        container.addView(imageView);
        moveHandle = new MoveHandle(comicCreationActivity, this);
        container.addView(moveHandle);
        resizeHandle = new ResizeHandle(comicCreationActivity, this);
        container.addView(resizeHandle);
        deleteButton = new DeleteButton(comicCreationActivity, this);
        container.addView(deleteButton);
        rotationBar = new SeekBar(comicCreationActivity);
        // The bar starts as wide as the image and 100 px tall; a maximum of 360 makes progress
        // read as degrees.
        rotationBar.setLayoutParams(new RelativeLayout.LayoutParams(imageView.getDrawable().getIntrinsicWidth(), 100));
        rotationBar.setMax(360);
        // Placed its 100 px height above the image, where the handles later keep it.
        rotationBar
                .animate()
                .setDuration(0)
                .x(imageView.getX())
                .y(imageView.getY() - 100);
        rotationBar.setOnSeekBarChangeListener(new RotationListener());
        container.addView(rotationBar);
        flipHorizontalButton = new FlipHorizontalButton(comicCreationActivity, this);
        container.addView(flipHorizontalButton);
        flipVerticalButton = new FlipVerticalButton(comicCreationActivity, this);
        container.addView(flipVerticalButton);
        // Created last because its constructor reads the flip horizontal button's icon height.
        bringToFrontButton = new BringToFrontButton(comicCreationActivity, this);
        container.addView(bringToFrontButton);
    }

    public AppCompatImageView getImageView()    {
        return imageView;
    }

    public MoveHandle getMoveHandle()   {
        return moveHandle;
    }

    public ResizeHandle getResizeHandle()   {
        return resizeHandle;
    }

    public DeleteButton getDeleteButton() {
        return deleteButton;
    }

    public SeekBar getRotationBar() {
        return rotationBar;
    }

    public FlipHorizontalButton getFlipHorizontalButton()   {
        return flipHorizontalButton;
    }

    public FlipVerticalButton getFlipVerticalButton() {
        return flipVerticalButton;
    }

    /**
     * One listener per panel; only progress changes matter, and the touch start and stop callbacks
     * do nothing.
     */
    private class RotationListener implements SeekBar.OnSeekBarChangeListener   {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Turns the image about its pivot, by default its centre, clockwise by progress
            // degrees; 90 gives a quarter turn. The controls stay where they are.
            imageView.animate().setDuration(0).rotation(progress).start();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public BringToFrontButton getBringToFrontButton()   {
        return bringToFrontButton;
    }

    public RelativeLayout getContainer()    {
        return container;
    }
}
