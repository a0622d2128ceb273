/*
 * An image button placed at the top-right corner of a PanelEditor's image that, when tapped, asks
 * the user for confirmation in a dialog. On yes, the image view and the panel's seven controls,
 * this button among them, are removed from the shared container, which is then redrawn; on no,
 * nothing is removed.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class DeleteButton extends AppCompatImageButton {

    private PanelEditor panel;

    public DeleteButton(Context context, final PanelEditor panel) {
        super(context);
        this.panel = panel;
        setImageDrawable(context.getResources().getDrawable(R.mipmap.deleter));
        // Intrinsic width stands in for the image's width, which is still 0 because the image view
        // was added to the container moments earlier and has not been laid out.
        animate()
                .setDuration(0)
                .x(panel.getImageView().getX() + panel.getImageView().getDrawable().getIntrinsicWidth())
                .y(panel.getImageView().getY())
                .start();
        setOnClickListener(deleteClickListener);
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final RelativeLayout container = panel.getContainer();
            // The dialog needs an activity context, taken from Application's current activity, and
            // uses the AppCompat dialog theme.
            final AlertDialog.Builder builder = new AlertDialog.Builder(Application.getInstance().getCurrentActivity(), R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getResources().getString(R.string.warning));
            builder.setMessage(getResources().getString(R.string.deleting_photo_view));
            builder.setPositiveButton(
                    getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            AlertDialog dialog = builder.show();
                            // Remove the image together with all of its controls
                            container.removeView(panel.getMoveHandle());
                            container.removeView(panel.getResizeHandle());
                            container.removeView(panel.getRotationBar());
                            container.removeView(panel.getFlipHorizontalButton());
                            container.removeView(panel.getFlipVerticalButton());
                            // The panel object keeps its references to these views after removal,
                            // so its getters still return them.
                            container.removeView(panel.getImageView());
                            container.removeView(panel.getBringToFrontButton());
                            container.removeView(panel.getDeleteButton());
                            // invalidate asks the container to redraw without the removed views.
                            container.invalidate();
                            dialog.dismiss();
                        }
                    }
            );
            builder.setNegativeButton(
                    getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            AlertDialog dialog = builder.show();
                            dialog.dismiss();
                        }
                    }
            );
            // The dialog appears only after tapping this button; nothing is removed until yes is
            // chosen.
            builder.show();
        }
    };
}
