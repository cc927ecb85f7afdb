/*
 * Bundles the CCU id, CCU version and learning-phase status as one value.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

import app.learning.LearningPhaseStatus

data class CPCData(
    internal val ccuId: String,
    internal val ccuVersion: String,
    internal val learningPhaseStatus: LearningPhaseStatus
)
