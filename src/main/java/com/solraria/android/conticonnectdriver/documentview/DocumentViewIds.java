/*
 * Collects the R.id values of the document view layout as constants, so code outside the layout
 * can name its views through one class. Each constant copies its R.id value, so renaming or
 * removing an id in the layout breaks compilation here rather than at run time.
 */
package com.solraria.android.conticonnectdriver.documentview;

import com.solraria.android.conticonnectdriver.R;

/**
 * Stores all IDs to the views of the document view layout.
 */
public final class DocumentViewIds {

    public static final int toolbarId = R.id.documentToolbar;
    public static final int imageLayoutId = R.id.documentHeader;
    public static final int logoImageId = R.id.documentLogo;
    public static final int animatorId = R.id.documentAnimator;
    /** The loading child of the animator. */
    public static final int imageBindingId = R.id.documentLoading;
    /**
     * imageId points at documentLoadingImage and imageViewId at documentErrorImage; the field
     * names alone do not tell the two images apart.
     */
    public static final int imageId = R.id.documentLoadingImage;
    /** The content child of the animator. */
    public static final int contentLayoutId = R.id.documentContent;
    public static final int webViewId = R.id.documentWebView;
    /** The error child of the animator. */
    public static final int imageTextId = R.id.documentError;
    public static final int imageViewId = R.id.documentErrorImage;
    public static final int textViewId = R.id.documentErrorText;
    public static final int buttonBarId = R.id.documentButtonBar;
    public static final int closeButtonId = R.id.documentCloseButton;
    public static final int backButtonId = R.id.documentBackButton;
}
