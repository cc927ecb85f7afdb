/*
 * Numbers six LearningState constants 1 to 6 in a table keyed by ordinal, which is filled once
 * when the class initializes.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.service;

import com.solraria.android.cpcsdk.model.LearningState;

public final class LearningStatusSwitchMap {
  /**
   * For example, the slot at LEARNING_PHASE_COMPLETE.ordinal() holds 6. Constants not named below
   * read 0, because the array is sized to values().length and int elements default to zero.
   */
  public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$LearningState = new int[LearningState.values().length];

  static {
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.NO_INCOMING_DATA_WARNING.ordinal()] = 1;
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.NO_INCOMING_DATA_ERROR.ordinal()] = 2;
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.LEARNING_TIMEOUT_UNKNOWN.ordinal()] = 3;
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION.ordinal()] = 4;
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.LEARNING_PHASE_IN_PROGRESS.ordinal()] = 5;
    $SwitchMap$com$continental$android$cpcsdk$model$LearningState[LearningState.LEARNING_PHASE_COMPLETE.ordinal()] = 6;
  }
}
