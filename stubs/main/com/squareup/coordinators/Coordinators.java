/*
 * Stand-in for Square's Coordinators library (com.squareup.coordinators), which no registry serves:
 * a small working replacement with only the members the app calls, written from its callers.
 */
package com.squareup.coordinators;

import android.view.View;
import android.view.ViewGroup;

/** Binds Coordinators to the children of a container, now and as children are added. */
public final class Coordinators {
  private Coordinators() {
  }

  /**
   * Binds each current child of the group, and every child added later, to the Coordinator that
   * the provider gives for it. A bound Coordinator is attached while its view is in a window.
   */
  public static void installBinder(ViewGroup viewGroup, final CoordinatorProvider provider) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      bind(viewGroup.getChildAt(i), provider);
    }
    viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override public void onChildViewAdded(View parent, View child) {
        bind(child, provider);
      }

      @Override public void onChildViewRemoved(View parent, View child) {
      }
    });
  }

  private static void bind(View view, CoordinatorProvider provider) {
    final Coordinator coordinator = provider.provideCoordinator(view);
    if (coordinator == null) {
      return;
    }
    View.OnAttachStateChangeListener binding = new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        coordinator.attach(v);
      }

      @Override public void onViewDetachedFromWindow(View v) {
        coordinator.detach(v);
      }
    };
    view.addOnAttachStateChangeListener(binding);
    if (view.isAttachedToWindow()) {
      binding.onViewAttachedToWindow(view);
    }
  }
}
