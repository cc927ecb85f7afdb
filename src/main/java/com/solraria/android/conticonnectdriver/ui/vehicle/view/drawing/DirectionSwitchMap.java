/*
 * Builds four Direction lookup tables when the class initializes; each is read as
 * table[direction.ordinal()] and yields a case number from 1 to 4. They use three numberings: the
 * first counts LEFT, UP, RIGHT, DOWN; the second counts LEFT, RIGHT, UP, DOWN; the last two count
 * UP, DOWN, LEFT, RIGHT. The table a lookup reads therefore decides the number each direction
 * gets, so a switch must match the table it reads.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing;

import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction;

/**
 * Maps direction ordinals to switch case indices.
 */
public final class DirectionSwitchMap {
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction = new int[Direction.values().length];
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$;

    static {
        // The constants are kept in locals so all four tables index the same four values. This
        // first table's order matches DirectionIndexSwitchMap.
        Direction left = Direction.LEFT;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[left.ordinal()] = 1;
        Direction up = Direction.UP;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[up.ordinal()] = 2;
        Direction right = Direction.RIGHT;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[right.ordinal()] = 3;
        Direction down = Direction.DOWN;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[down.ordinal()] = 4;
        // Here RIGHT moves to 2 and UP to 3, so a lookup of UP yields 2 in the first table but 3
        // in this one.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[right.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[up.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[down.ordinal()] = 4;
        // This numbering puts the vertical directions first: UP 1, DOWN 2, then LEFT 3 and RIGHT
        // 4.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[up.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[down.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[left.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[right.ordinal()] = 4;
        // The fourth table repeats the third one's numbering entry for entry.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[up.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[down.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[left.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[right.ordinal()] = 4;
    }
}
