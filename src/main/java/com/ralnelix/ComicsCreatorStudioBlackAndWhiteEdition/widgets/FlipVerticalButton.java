/*
 * An image button left of a PanelEditor's image, below the horizontal flip button, that mirrors
 * the image top to bottom on each tap.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class FlipVerticalButton extends AppCompatImageButton {

    private PanelEditor panel;

    public FlipVerticalButton(Context context, final PanelEditor panel)    {
        super(context);
        this.panel = panel;
        setImageDrawable(context.getResources().getDrawable(R.mipmap.vertical_flipper));
        // y adds this button's icon height plus a 10 px gap, matching the gap BringToFrontButton
        // leaves on the image's right side.
        animate()
                .setDuration(0)
                .x(panel.getImageView().getX() - getDrawable().getIntrinsicWidth())
                .y(panel.getImageView().getY() + getDrawable().getIntrinsicHeight() + 10)
                .start();
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bitmap = ((BitmapDrawable)panel.getImageView().getDrawable()).getBitmap();
                        Matrix matrix = new Matrix();
                        // A scale of -1 on y flips top to bottom; the new bitmap has the original
                        // size, so two taps restore the first orientation.
                        matrix.preScale(1, -1);
                        Bitmap mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), mirroredBitmap);
                        // Each tap replaces the drawable with a newly created bitmap rather than
                        // changing the old one in place.
                        panel.getImageView().setImageDrawable(drawable);
                    }
                }
        );
    }
}
