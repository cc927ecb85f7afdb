package com.solraria.android.cpcsdk.model;

/**
 * An enum containing the several possible learning states of the ECU.
 * LEARNING_PHASE_IN_PROGRESS: The learning phase is running
 * LEARNING_PHASE_COMPLETE: The learning phase has been completed
 * LEARNING_TIMEOUT_LEGACY_CCU_VERSION: The learning phase has ended
 * because of a timeout, and the ECU supports an older CCU version
 * LEARNING_TIMEOUT_UNKNOWN: The learning phase has ended
 * because of a timeout, and the CCU version is not known.
 * NO_INCOMING_DATA_ERROR: No incoming data during learning mode has been
 * detected, reported as an error.
 * NO_INCOMING_DATA_WARNING: No incoming data during learning mode has been
 * detected, reported as a warning.
 */
@SuppressWarnings("unused") public enum LearningState {
  /**
   * Declaration order fixes ordinal() and compareTo results, from the warning first to completion
   * last. Reordering or inserting constants changes those values.
   */
  NO_INCOMING_DATA_WARNING,
  NO_INCOMING_DATA_ERROR,
  LEARNING_TIMEOUT_UNKNOWN,
  LEARNING_TIMEOUT_LEGACY_CCU_VERSION,
  LEARNING_PHASE_IN_PROGRESS,
  LEARNING_PHASE_COMPLETE
}
