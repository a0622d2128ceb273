/*
 * A drag handle at the bottom-right corner of a PanelEditor's image. Dragging it sets the image's
 * layout size to span from the image's top-left corner to the handle, then moves the other
 * controls to match the new size. The touch listener keeps a vertical offset from the down event
 * for the moves that follow.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class ResizeHandle extends AppCompatImageButton {

    private PanelEditor panel;
    private AppCompatImageView imageView;

    public ResizeHandle(Context context, final PanelEditor panel) {
        super(context);
        this.panel = panel;
        imageView = panel.getImageView();
        setImageDrawable(context.getResources().getDrawable(R.mipmap.resizer));
        // Placed with the image's intrinsic size because the image has not been laid out yet; the
        // y is pulled up 1 px.
        animate()
                .setDuration(0)
                .x(imageView.getX() + imageView.getDrawable().getIntrinsicWidth())
                .y(imageView.getY() + imageView.getDrawable().getIntrinsicHeight() - 1)
                .start();
        setOnTouchListener(new ResizeTouchListener());
    }

    private class ResizeTouchListener implements OnTouchListener    {

        /**
         * Only the vertical grab offset is kept; the horizontal position follows the finger's raw
         * x.
         */
        private float startOffsetY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.performClick();
            switch (event.getAction())   {
                case MotionEvent.ACTION_DOWN:
                    // getY() is this handle's own y, the same view the listener is set on: handle
                    // y 700 and finger 780 give -80.
                    startOffsetY = getY() - event.getRawY();
                break;
                case MotionEvent.ACTION_MOVE:
                    view.animate()
                            .x(event.getRawX())
                            .y(event.getRawY() + startOffsetY)
                            .setDuration(0)
                            .start();
                    // The image spans from its top left corner to the handle
                    int width = Math.max(1, (int) (view.getX() - imageView.getX()));
                    // For example, a handle at (500,700) and an image at (100,200) give 400x500. A
                    // handle left of or above the image gives a size of 1, as LayoutParams reads
                    // -1 and -2 as MATCH_PARENT and WRAP_CONTENT.
                    int height = Math.max(1, (int) (view.getY() - imageView.getY()));
                    // A fresh LayoutParams replaces the image's previous one, with no layout rules
                    // set.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(layoutParams);
                    // The controls are placed from the image's position and new size, in the same
                    // layout MoveHandle uses. The image is not laid out yet, so its getWidth() and
                    // getHeight() still give the old size.
                    panel.getMoveHandle().animate()
                            .setDuration(0)
                            .x(imageView.getX() + width / 2 - panel.getMoveHandle().getWidth() / 2)
                            .y(imageView.getY() + height)
                            .start();
                    panel.getDeleteButton().animate()
                            .setDuration(0)
                            .x(imageView.getX() + width)
                            .y(imageView.getY())
                            .start();
                    // The rotation bar gets the new width and stays 100 px tall and 100 px above
                    // the image.
                    panel.getRotationBar().setLayoutParams(new RelativeLayout.LayoutParams(width, 100));
                    panel.getRotationBar()
                            .animate()
                            .setDuration(0)
                            .x(imageView.getX())
                            .y(imageView.getY() - 100)
                            .start();
                    // At the new right edge, one flip icon height plus 10 px below the top, as
                    // BringToFrontButton places it first.
                    panel.getBringToFrontButton()
                            .animate()
                            .setDuration(0)
                            .x(panel.getImageView().getX() + width)
                            .y(panel.getImageView().getY() + panel.getFlipHorizontalButton().getDrawable().getIntrinsicHeight() + 10)
                            .start();
                    // As in MoveHandle, getDrawable() is this handle's own icon, so the flip
                    // buttons' offsets use the resizer icon's size.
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
                // Other actions, such as the finger lifting, return false and leave the event
                // unconsumed.
                default    :    return false;
            }
            return true;
        }
    }
}
