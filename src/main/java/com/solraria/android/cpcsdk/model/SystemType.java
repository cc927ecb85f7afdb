/*
 * Four system kinds, each paired with a description code and a recommendation code from Res. Both
 * supported kinds share Res.systemDescription and both unsupported kinds share
 * Res.notSupportedDescription, so the description alone cannot tell the truck from the trailer.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

public enum SystemType implements Describable {
  SYSTEM_OF_THE_TRUCK(Res.systemDescription, Res.noRecommendation),
  SYSTEM_OF_THE_TRAILER(Res.systemDescription, Res.noRecommendation),
  NOT_SUPPORTED_1(Res.notSupportedDescription, Res.noRecommendation),
  NOT_SUPPORTED_2(Res.notSupportedDescription, Res.noRecommendation);

  private final int description;
  private final int recommendation;

  SystemType(int description, int recommendation) {
    this.description = description;
    this.recommendation = recommendation;
  }

  @Override
  public int getDescription() {
    return description;
  }

  @Override
  public int getRecommendation() {
    return recommendation;
  }
}
