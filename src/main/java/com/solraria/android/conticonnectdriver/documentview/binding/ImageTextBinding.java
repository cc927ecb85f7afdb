/*
 * Checks that a subtree holds an ImageView under imageViewId and a TextView under textViewId. It
 * throws a NullPointerException with the resource name of the first one missing, the ImageView
 * being checked first. The returned object exposes no views, so obtaining it through bind serves
 * as a check on the layout's structure.
 */
package com.solraria.android.conticonnectdriver.documentview.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solraria.android.conticonnectdriver.documentview.DocumentViewIds;

/**
 * Binding for a RelativeLayout containing an ImageView and a TextView.
 * The views are only checked for presence, not kept.
 */
public final class ImageTextBinding {

    private ImageTextBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageView,
            @NonNull TextView textView) {
    }


    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // body: ImageView
        int id = DocumentViewIds.imageViewId;
        // The lookup covers the whole subtree below rootView, so the views need not be direct
        // children of the RelativeLayout.
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // body: TextView
        id = DocumentViewIds.textViewId;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The RelativeLayout cast runs after both child checks, so a root of another type fails
        // with ClassCastException only when both views are present.
        return new ImageTextBinding((RelativeLayout) rootView,imageView,textView);
    }

}
