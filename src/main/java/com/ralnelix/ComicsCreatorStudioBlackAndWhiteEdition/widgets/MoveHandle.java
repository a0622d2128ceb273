/*
 * A drag handle centred below a PanelEditor's image. Dragging it moves the handle with the finger,
 * then places the image just above it and each other control of the panel at its usual spot around
 * the image, so the whole group moves together. The touch listener keeps the finger's offset from
 * the handle between the down event and the moves that follow.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class MoveHandle extends AppCompatImageButton {

    private AppCompatImageView imageView;
    private PanelEditor panel;

    public MoveHandle(Context context, final PanelEditor panel) {
        super(context);
        this.panel = panel;
        imageView = panel.getImageView();
        Drawable handleImage = context.getResources().getDrawable(R.mipmap.mover);
        setImageDrawable(handleImage);
        // Centred under the image: an image 400 wide at x 0 with a 48-wide handle icon gives x = 0
        // + 200 - 24 = 176.
        animate()
                .setDuration(0)
                .x(imageView.getX() + imageView.getDrawable().getIntrinsicWidth() / 2 - handleImage.getIntrinsicWidth() / 2)
                .y(imageView.getY() + imageView.getDrawable().getIntrinsicHeight())
                .start();
        setOnTouchListener(new MoveTouchListener());
    }

    private class MoveTouchListener implements OnTouchListener  {

        private float offsetX;
        private float offsetY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // performClick runs on every touch event this listener gets, moves included.
            view.performClick();
            switch(event.getAction())   {
                case MotionEvent.ACTION_DOWN:
                    // Saving the gap between the handle and the finger keeps the grab point fixed:
                    // handle x 300 and finger 320 give offset -20, so the finger at 420 puts the
                    // handle at 400.
                    offsetX = view.getX() - event.getRawX();
                    offsetY = view.getY() - event.getRawY();
                break;
                case MotionEvent.ACTION_MOVE:
                    // The image and all of its controls follow the handle
                    view.animate()
                            .setDuration(0)
                            .x(event.getRawX() + offsetX)
                            .y(event.getRawY() + offsetY)
                            .start();
                    // Keeps the handle centred under the image, with the image's bottom on the
                    // handle's top; the controls below are placed from the image's coordinates, so
                    // the image moves first.
                    imageView.animate()
                            .setDuration(0)
                            .x(view.getX() - imageView.getWidth() / 2 + view.getWidth() / 2 + 1)
                            .y(view.getY() - imageView.getHeight())
                            .start();
                    panel.getResizeHandle().animate().setDuration(0).x(imageView.getX() + imageView.getWidth()).y(imageView.getY() + imageView.getHeight()).start();
                    panel.getDeleteButton().animate()
                            .setDuration(0)
                            .x(imageView.getX() + imageView.getWidth())
                            .y(imageView.getY())
                            .start();
                    // The rotation bar sits its own height above the image.
                    panel.getRotationBar().animate().setDuration(0).x(imageView.getX()).y(imageView.getY() - panel.getRotationBar().getHeight()).start();
                    panel.getBringToFrontButton()
                            .animate()
                            .setDuration(0)
                            .x(panel.getImageView().getX() + panel.getImageView().getWidth())
                            .y(panel.getImageView().getY() + panel.getFlipHorizontalButton().getDrawable().getIntrinsicHeight() + 10)
                            .start();
                    // getDrawable() here is this move handle's icon, not the flip button's, so
                    // these offsets depend on the mover icon's size.
                    panel.getFlipHorizontalButton()
                            .animate()
                            .setDuration(0)
                            .x(panel.getImageView().getX() - getDrawable().getIntrinsicWidth())
                            .y(panel.getImageView().getY())
                            .start();
                    panel.getFlipVerticalButton()
                            .animate()
                            .setDuration(0)
                            .x(panel.getImageView().getX() - getDrawable().getIntrinsicWidth())
                            .y(panel.getImageView().getY() + getDrawable().getIntrinsicHeight() + 10)
                            .start();
                break;
                // Other actions, such as lifting the finger, go unconsumed by returning false.
                default    :    return false;
            }
            return true;
        }
    }
}
