/*
 * A RecyclerView adapter that shows a list of drawables as thumbnails, each a third of the display
 * in each dimension. Tapping a thumbnail builds a PanelEditor for its drawable on the comic
 * creation view's layout, hides the bubble list and shows the menu items. It works only while
 * Application's current activity is a ComicCreationActivity, as the view holder factory casts it.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.widgets;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.Application;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;
import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.activities.ComicCreationActivity;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter   {

    /**
     * Held by reference; getItemCount and binding read it directly, so changes show once the
     * adapter is notified.
     */
    private List<Drawable> images;
    private final static String TAG = ImageListAdapter.class.getSimpleName();

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;

        public ImageViewHolder(LinearLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
        }
    }

    public ImageListAdapter(List<Drawable> images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder)holder, position);
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position)   {
        // Relies on the item layout having the ImageView as its first child.
        ImageView imageView = (ImageView)holder.itemLayout.getChildAt(0);
        imageView.setImageDrawable(images.get(position));
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)    {
        final ComicCreationActivity activity = (ComicCreationActivity)Application.getInstance().getCurrentActivity();
        final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_image_view, parent, false);
        // For a 1080x1920 display each thumbnail is 360x640, with 50 px padding on the left and
        // right.
        Point size = activity.getDisplaySize();
        int width = size.x;
        int height = size.y;
        final ImageView image = (ImageView)itemLayout.getChildAt(0);
        image.setPadding(50, 0, 50, 0);
        image.setLayoutParams(new LinearLayout.LayoutParams(width / 3, height / 3));
        // Tapping an image places it on the comic as an editable panel
        image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at tap time, since recycled holders are rebound to other positions.
                        Drawable drawable = image.getDrawable();
                        final RelativeLayout container = activity.getComicCreationView().getRelativeLayout();
                        // The constructor adds the image and its controls to the container itself,
                        // so the returned object need not be kept; false leaves the image without
                        // a background color.
                        new PanelEditor(activity,  container, drawable, false);
                        activity.getBubbleRecyclerView().setVisibility(View.GONE);
                        activity.setMenuItemsVisible(true);
                    }
                }
        );
        return new ImageViewHolder(itemLayout);
    }
}
