/*
 * Stand-in for a third-party image view that no package registry here serves: a plain ImageView
 * with the one constructor that the app calls.
 */
package com.a.a.a;

import android.content.Context;
import android.widget.ImageView;

public class k extends ImageView {

    public k(Context context) {
        super(context);
    }
}
