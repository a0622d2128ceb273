/*
 * An image button that, when tapped, raises one PanelEditor's image and all its controls above the
 * other children of their container.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class BringToFrontButton extends AppCompatImageButton  {

    private PanelEditor panel;

    public BringToFrontButton(Context context, PanelEditor panelEditor)    {
        super(context);
        this.panel = panelEditor;
        setImageDrawable(context.getResources().getDrawable(R.mipmap.upper));
        // Placed at the image's right edge, one flip icon height plus 10 px below its top, under
        // the delete button; the flip horizontal button must already exist, which PanelEditor
        // ensures by creating it first.
        animate().setDuration(0)
                .x(panelEditor.getImageView().getX() + panelEditor.getImageView().getDrawable().getIntrinsicWidth())
                .y(panelEditor.getImageView().getY() + panelEditor.getFlipHorizontalButton().getDrawable().getIntrinsicHeight() + 10)
                .start();
        setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each bringToFront moves a view to the top of its parent, so the image goes first to
            // stay beneath its controls and this button goes last to end on top.
            panel.getImageView().bringToFront();
            panel.getMoveHandle().bringToFront();
            panel.getResizeHandle().bringToFront();
            panel.getFlipVerticalButton().bringToFront();
            panel.getFlipHorizontalButton().bringToFront();
            panel.getDeleteButton().bringToFront();
            panel.getRotationBar().bringToFront();
            bringToFront();
        }
    };
}
