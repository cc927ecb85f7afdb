package com.solraria.android.conticonnectdriver.documentview.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solraria.android.conticonnectdriver.documentview.DocumentViewIds;
import com.solraria.android.conticonnectdriver.documentview.DocumentViewLayoutIds;
import com.solraria.android.conticonnectdriver.documentview.DocumentsWebView;
import com.solraria.android.conticonnectdriver.ui.misc.BetterViewAnimator;

/**
 * Contains all views which will be shown in the document view.
 */
public final class DocumentsViewBinding {
  /**
   * The view that was passed to bind, exposed through getRootView.
   */
  private final LinearLayout rootView_pv;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private DocumentsViewBinding(@NonNull LinearLayout rootView_i,
                               @NonNull Button backButton_i,
                               @NonNull LinearLayout contentLayout_i,
                               @NonNull ImageView logoImage_i,
                               @NonNull Button closeButton_i,
                               @NonNull RelativeLayout imageLayout_i,
                               @NonNull BetterViewAnimator animator_i,
                               @NonNull ImageTextBinding imageViewText_i,
                               @NonNull ImageBinding imageView_i,
                               @NonNull Toolbar toolbar_i,
                               @NonNull LinearLayout buttonBar_i,
                               @NonNull DocumentsWebView webView_i) {
    this.rootView_pv = rootView_i;
    this.backButton = backButton_i;
    this.contentLayout = contentLayout_i;
    this.logoImage = logoImage_i;
    this.closeButton = closeButton_i;
    this.animator = animator_i;
    this.imageBinding = imageView_i;
    this.toolbar = toolbar_i;
    this.buttonBar = buttonBar_i;
    this.webView = webView_i;
  }

  /**
   * Returns the inflated layout root, not the parent it may have been added to.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView_pv;
  }

  /**
   * No parent is given, so the root gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static DocumentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent_i is true, parent_i must be non-null, because addView is called on it.
   */
  @NonNull
  public static DocumentsViewBinding inflate(@NonNull LayoutInflater inflater_i,
          @Nullable ViewGroup parent_i, boolean attachToParent_i) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // needs for its LinearLayout cast. A non-null parent still supplies the layout params.
    View root_l = inflater_i.inflate(DocumentViewLayoutIds.layoutId, parent_i, false);
    if (attachToParent_i) {
      parent_i.addView(root_l);
    }
    // Any missing child view fails here, after the root may already have been added to the parent.
    return bind(root_l);
  }

  /**
   * Looks up children in a fixed order and throws NullPointerException naming the first missing
   * ID. The root must be a LinearLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static DocumentsViewBinding bind(@NonNull View rootView_i) {
    // body: Button
    // member: backButton
    int id = DocumentViewIds.backButtonId;
    Button backButton_l = rootView_i.findViewById(id);
    // getResourceName is only reached on failure, so the message shows the resource name instead
    // of the raw integer.
    if (backButton_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: LinearLayout
    // member: contentLayout
    id = DocumentViewIds.contentLayoutId;
    LinearLayout contentLayout_l = rootView_i.findViewById(id);
    if (contentLayout_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: ImageView
    // member: logoImage
    id = DocumentViewIds.logoImageId;
    ImageView logoImage_l = rootView_i.findViewById(id);
    if (logoImage_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: Button
    // member: closeButton
    id = DocumentViewIds.closeButtonId;
    Button closeButton_l = rootView_i.findViewById(id);
    if (closeButton_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: RelativeLayout
    // member: imageLayout
    id = DocumentViewIds.imageLayoutId;
    RelativeLayout imageLayout_l = rootView_i.findViewById(id);
    if (imageLayout_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

      // body: BetterViewAnimator
      // member: animator
      id = DocumentViewIds.animatorId;
      // The view with animatorId must be a BetterViewAnimator. Assigning a view of another type
      // throws ClassCastException.
      BetterViewAnimator animator_l = rootView_i.findViewById(id);
      if (animator_l == null) {
          String missingId_l = rootView_i.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
      }

      // dependency: ImageTextBinding
      id = DocumentViewIds.imageTextId;
      // This view is only the host of a nested binding. Its own children are checked by
      // ImageTextBinding.bind.
      View textImage_l = rootView_i.findViewById(id);
      if (textImage_l == null) {
          String missingId_l = rootView_i.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
      }
      // Requires the found view to be a RelativeLayout that contains its own image and text views.
      ImageTextBinding textImageViewBiding_l = ImageTextBinding.bind(textImage_l);

      // dependency: ImageBinding
      id = DocumentViewIds.imageBindingId;
      // The view with imageBindingId must itself be a ConstraintLayout, as ImageBinding.bind
      // requires.
      View image_l = rootView_i.findViewById(id);
      if (image_l == null) {
          String missingId_l = rootView_i.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
      }
      // ImageBinding.bind looks up its image only inside this subtree.
      ImageBinding imageView_l = ImageBinding.bind(image_l);

    // body: Toolbar
    // member: toolbar
    id = DocumentViewIds.toolbarId;
    Toolbar toolbar_l = rootView_i.findViewById(id);
    if (toolbar_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: LinearLayout
    // member: buttonBar
    id = DocumentViewIds.buttonBarId;
    LinearLayout buttonBar_l = rootView_i.findViewById(id);
    if (buttonBar_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // body: DocumentsWebView
    id = DocumentViewIds.webViewId;
    // The view with webViewId must be a DocumentsWebView.
    DocumentsWebView webView_l = rootView_i.findViewById(id);
    if (webView_l == null) {
      String missingId_l = rootView_i.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId_l));
    }

    // Argument order must match the constructor exactly. Two Buttons and three LinearLayouts share
    // types, so a swap would still compile.
    return new DocumentsViewBinding((LinearLayout) rootView_i, backButton_l, contentLayout_l,
            logoImage_l, closeButton_l, imageLayout_l, animator_l, textImageViewBiding_l, imageView_l,
            toolbar_l, buttonBar_l, webView_l);
  }

  /** The back button. */
  @NonNull
  public final Button backButton;

  /** The LinearLayout holding the content. */
  @NonNull
  public final LinearLayout contentLayout;

  /** The web view showing the documents. */
  @NonNull
  public final DocumentsWebView webView;

  /** The logo ImageView. */
  @NonNull
  public final ImageView logoImage;

  /** The close button. */
  @NonNull
  public final Button closeButton;

  /** The custom animator view. */
  @NonNull
  public final BetterViewAnimator animator;

  /** Binding of the nested image view. */
  @NonNull
  public final ImageBinding imageBinding;

  /** The toolbar. */
  @NonNull
  public final Toolbar toolbar;

  /** The bar holding the close and back buttons. */
  @NonNull
  public final LinearLayout buttonBar;

}
