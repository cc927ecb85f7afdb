/*
 * Dagger factory that supplies the LinkController built by CpcFactory.createCpc. It holds only the
 * module and takes no providers. get forwards to the static provideLinkController, which applies
 * the non-null check. create is the static way to build the factory.
 */
package com.solraria.android.conticonnectdriver.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LinkControllerFactory implements Factory<bluetooth.link.LinkController> {
  private final CpcFactory module;

  public LinkControllerFactory(CpcFactory module) {
    this.module = module;
  }

  @Override
  public bluetooth.link.LinkController get() {
    return provideLinkController(module);
  }

  public static LinkControllerFactory create(CpcFactory module) {
    return new LinkControllerFactory(module);
  }

  public static bluetooth.link.LinkController provideLinkController(CpcFactory instance) {
    // If createCpc returns null, this throws a NullPointerException here rather than at the
    // injection site. Each call invokes createCpc again.
    return Preconditions.checkNotNull(instance.createCpc(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
