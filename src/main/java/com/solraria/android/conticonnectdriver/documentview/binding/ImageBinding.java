/*
 * Binds a subtree that must contain the view with DocumentViewIds.imageId and exposes it as the
 * image field. bind throws a NullPointerException naming the resource when that view is absent,
 * and ClassCastException when the given root is not a ConstraintLayout.
 */
package com.solraria.android.conticonnectdriver.documentview.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.documentview.DocumentViewIds;

/**
 * Binding holding a single ImageView inside a ConstraintLayout.
 */
public final class ImageBinding {


    private ImageBinding(@NonNull ConstraintLayout rootView,
                         @NonNull ImageView image) {
        this.image = image;
    }

    @NonNull
    public static ImageBinding bind(@NonNull View rootView) {

        // body: ImageView

        int id = DocumentViewIds.imageId;
        // The search covers the given root and all its descendants, so the image may sit at any
        // depth inside the subtree.
        ImageView image = rootView.findViewById(id);
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast happens only after the image lookup succeeds, so a missing image is
        // reported before a wrong root type.
        return new ImageBinding((ConstraintLayout) rootView, image);
    }

    /** The bound ImageView. */
    @NonNull
    public final ImageView image;

}
