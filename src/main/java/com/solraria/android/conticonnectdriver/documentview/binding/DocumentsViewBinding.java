/*
 * Turns the inflated document view layout into a holder of typed view references. inflate builds
 * the layout from DocumentViewLayoutIds.layoutId, optionally adds it to a parent, and hands it to
 * bind. bind looks up each required child by ID in a fixed order and stops with a
 * NullPointerException naming the first one absent. Two nested subtrees go to ImageTextBinding and
 * ImageBinding, which check their own children. The constructor is private, so instances come only
 * from bind or inflate, and every reference is final once built.
 */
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
   * The layout root that getRootView returns. bind casts whatever view it is given to LinearLayout
   * after all child checks pass, so a root of another type fails there with ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the view arguments is ever
   * null.
   */
  private DocumentsViewBinding(@NonNull LinearLayout rootView,
                               @NonNull Button backButton,
                               @NonNull LinearLayout contentLayout,
                               @NonNull ImageView logoImage,
                               @NonNull Button closeButton,
                               @NonNull RelativeLayout imageLayout,
                               @NonNull BetterViewAnimator animator,
                               @NonNull ImageTextBinding imageTextBinding,
                               @NonNull ImageBinding imageBinding,
                               @NonNull Toolbar toolbar,
                               @NonNull LinearLayout buttonBar,
                               @NonNull DocumentsWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.closeButton = closeButton;
    this.animator = animator;
    this.imageBinding = imageBinding;
    this.toolbar = toolbar;
    this.buttonBar = buttonBar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DocumentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container and
    // the view comes back unattached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static DocumentsViewBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching keeps the returned view the inflated root, because
    // LayoutInflater returns parent when it attaches. The parent still supplies the layout
    // parameters.
    View root = inflater.inflate(DocumentViewLayoutIds.layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a view is missing, the exception is thrown
    // while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static DocumentsViewBinding bind(@NonNull View rootView) {
    // body: Button
    // member: backButton
    int id = DocumentViewIds.backButtonId;
    // findViewById searches the root and all its descendants and returns null when no view has the
    // ID. The result is cast to the declared type by the generic assignment.
    Button backButton = rootView.findViewById(id);
    // Checks run one by one, so only the first missing view is reported. For example, with both
    // backButton and toolbar absent, the message names only the back button ID.
    if (backButton == null) {
      // getResourceName turns the int ID into a package:type/entry name so the message is
      // readable. An ID with no resource entry makes it throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: LinearLayout
    // member: contentLayout
    id = DocumentViewIds.contentLayoutId;
    LinearLayout contentLayout = rootView.findViewById(id);
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: ImageView
    // member: logoImage
    id = DocumentViewIds.logoImageId;
    ImageView logoImage = rootView.findViewById(id);
    if (logoImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: Button
    // member: closeButton
    id = DocumentViewIds.closeButtonId;
    Button closeButton = rootView.findViewById(id);
    if (closeButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: RelativeLayout
    // member: imageLayout
    id = DocumentViewIds.imageLayoutId;
    RelativeLayout imageLayout = rootView.findViewById(id);
    if (imageLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

      // body: BetterViewAnimator
      // member: animator
      id = DocumentViewIds.animatorId;
      // The view with animatorId must be a BetterViewAnimator. Assigning a view of another type
      // throws ClassCastException.
      BetterViewAnimator animator = rootView.findViewById(id);
      if (animator == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // dependency: ImageTextBinding
      id = DocumentViewIds.imageTextId;
      // The nested layout is fetched as a plain View and given to ImageTextBinding.bind, which
      // searches only inside this subtree and requires it to be a RelativeLayout.
      View textImage = rootView.findViewById(id);
      if (textImage == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      ImageTextBinding textImageBinding = ImageTextBinding.bind(textImage);

      // dependency: ImageBinding
      id = DocumentViewIds.imageBindingId;
      // ImageBinding.bind searches below this view and casts it to ConstraintLayout, so the
      // element with imageBindingId must be of that type.
      View image = rootView.findViewById(id);
      if (image == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      ImageBinding imageBinding = ImageBinding.bind(image);

    // body: Toolbar
    // member: toolbar
    id = DocumentViewIds.toolbarId;
    // This is the AndroidX appcompat Toolbar, so the layout must use that class. A platform
    // android.widget.Toolbar here would fail the implicit cast with ClassCastException.
    Toolbar toolbar = rootView.findViewById(id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: LinearLayout
    // member: buttonBar
    id = DocumentViewIds.buttonBarId;
    LinearLayout buttonBar = rootView.findViewById(id);
    if (buttonBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // body: DocumentsWebView
    id = DocumentViewIds.webViewId;
    // DocumentsWebView is a custom class, so the XML element must name it or a subclass for this
    // assignment to succeed.
    DocumentsWebView webView = rootView.findViewById(id);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Argument order must match the constructor exactly. Two Buttons and three LinearLayouts share
    // types, so a swap would still compile.
    return new DocumentsViewBinding((LinearLayout) rootView, backButton, contentLayout,
            logoImage, closeButton, imageLayout, animator, textImageBinding, imageBinding,
            toolbar, buttonBar, webView);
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
