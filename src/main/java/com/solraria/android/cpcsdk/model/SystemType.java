package com.solraria.android.cpcsdk.model;

import app.shared.res.text.TextIds;

public enum SystemType implements Describable {
  /**
   * Truck and trailer share systemDescription, and both NOT_SUPPORTED constants share
   * notSupportedDescription. Use the constant, not the text id, to tell them apart.
   */
  SYSTEM_OF_THE_TRUCK(TextIds.systemDescription, TextIds.defaultRecommendation),
  SYSTEM_OF_THE_TRAILER(TextIds.systemDescription, TextIds.defaultRecommendation),
  NOT_SUPPORTED_1(TextIds.notSupportedDescription, TextIds.defaultRecommendation),
  NOT_SUPPORTED_2(TextIds.notSupportedDescription, TextIds.defaultRecommendation);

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
