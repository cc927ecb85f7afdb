/*
 * Holds one lookup table, filled when the class initializes, that turns a Direction's ordinal into
 * a case number: LEFT 1, UP 2, RIGHT 3, DOWN 4.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing;

import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction;

/**
 * Maps direction ordinals to switch case indices.
 */
public final class DirectionIndexSwitchMap {
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction = new int[Direction.values().length];

    static {
        // Entries are indexed by ordinal() rather than by fixed positions, so the mapping stays
        // right even if Direction's constants are reordered. Any constant not listed reads 0.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[Direction.LEFT.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[Direction.UP.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[Direction.RIGHT.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[Direction.DOWN.ordinal()] = 4;
    }
}
