/*
 * A support-library fragment that inflates the comic creation layout and hands its root relative
 * layout to callers through a getter.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.R;

public class ComicCreationView extends Fragment {

    private RelativeLayout relativeLayout;

    private void bindViews(View view){
        relativeLayout = view.findViewById(R.id.comic_creation_view_relative_layout);
    }

    /**
     * Returns null until onCreateView has run, because the field is only assigned during
     * bindViews.
     */
    public RelativeLayout getRelativeLayout(){ return  this.relativeLayout;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The attachToRoot flag is false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.comic_creation_view, container, false);

        this.bindViews(view);
        return view;

    }

}
