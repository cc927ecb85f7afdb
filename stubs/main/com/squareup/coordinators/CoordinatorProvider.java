/*
 * Stand-in for Square's Coordinators library (com.squareup.coordinators), which no registry serves:
 * a small working replacement with only the members the app calls, written from its callers.
 */
package com.squareup.coordinators;

import android.view.View;

/** Picks the Coordinator for a view, or null when the view has none. */
public interface CoordinatorProvider {
  Coordinator provideCoordinator(View view);
}
