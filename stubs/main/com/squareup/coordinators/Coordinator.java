/*
 * Stand-in for Square's Coordinators library (com.squareup.coordinators), which no registry serves:
 * a small working replacement with only the members the app calls, written from its callers.
 */
package com.squareup.coordinators;

import android.view.View;

/** Runs a view's logic while the view is attached to a window. */
public abstract class Coordinator {
  /** Called when the view is attached to a window. */
  public void attach(View view) {
  }

  /** Called when the view is detached from its window. */
  public void detach(View view) {
  }
}
