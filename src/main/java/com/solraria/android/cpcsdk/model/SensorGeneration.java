package com.solraria.android.cpcsdk.model;

/**
 * The generation of a tire sensor.
 */
public enum SensorGeneration {
  /**
   * Declaration order fixes ordinal() values 0 to 7, so keep it stable.
   */
  GEN_1, REDI, GEN_2, RESERVED_1, RESERVED_2, RESERVED_3, RESERVED_4, RESERVED_5
}
