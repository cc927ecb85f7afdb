/*
 * Builds eight lookup tables when the class initializes: six keyed by Direction ordinal and two
 * keyed by HeadType ordinal. Each turns an enum constant into a small case number, read as
 * table[value.ordinal()]. The Direction tables use one of two numberings: the first two count
 * LEFT, UP, RIGHT, DOWN as 1 to 4, and the other four count LEFT, RIGHT, UP, DOWN. Both HeadType
 * tables give TRUCK 1 and TRAILER 2. Any entry left unset keeps Java's default 0.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view;

import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction;
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.HeadType;

/**
 * Maps direction and vehicle type ordinals to switch case indices.
 */
public final class VehicleSwitchMap {
    /**
     * Only this table is created by its declaration, which runs before the static block, so the
     * block can fill it directly. The other seven are blank finals, and the block must assign each
     * of them exactly once.
     */
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction = new int[Direction.values().length];
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType$;

    static {
        // The numbering here is LEFT 1, UP 2, RIGHT 3, DOWN 4, and only the next table shares it.
        Direction left = Direction.LEFT;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[left.ordinal()] = 1;
        Direction up = Direction.UP;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[up.ordinal()] = 2;
        Direction right = Direction.RIGHT;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[right.ordinal()] = 3;
        Direction down = Direction.DOWN;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction[down.ordinal()] = 4;
        // The second table repeats the first one's numbering entry for entry.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[up.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[right.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$[down.ordinal()] = 4;
        // From here the numbering changes so that RIGHT is 2 and UP is 3. A lookup of UP therefore
        // yields 2 in the first two tables but 3 in this one and in the three Direction tables
        // after it. A switch written for one numbering takes the wrong branches if it is pointed
        // at a table with the other.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[right.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[up.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$[down.ordinal()] = 4;
        // This table uses the same LEFT, RIGHT, UP, DOWN numbering as the table before.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[right.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[up.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$[down.ordinal()] = 4;
        // HeadType tables are sized by HeadType, not Direction. Using the other enum's
        // length risks ArrayIndexOutOfBoundsException whenever an ordinal reaches past it.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType = new int[HeadType.values().length];
        // TRUCK maps to 1 and TRAILER to 2, and any other HeadType constant keeps 0.
        HeadType truck = HeadType.TRUCK;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType[truck.ordinal()] = 1;
        HeadType trailer = HeadType.TRAILER;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType[trailer.ordinal()] = 2;
        // The fifth Direction table again counts LEFT 1, RIGHT 2, UP 3, DOWN 4. It reuses the
        // locals from the top of the block, so every table keys on the same constants.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$[right.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$[up.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$[down.ordinal()] = 4;
        // The sixth and last Direction table is identical to the fifth.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$ = new int[Direction.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$[left.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$[right.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$[up.ordinal()] = 3;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$Direction$$$$$[down.ordinal()] = 4;
        // The second HeadType table is sized by HeadType like the first. It uses the same locals
        // and the same numbering, TRUCK 1 and TRAILER 2.
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType$ = new int[HeadType.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType$[truck.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$ui$vehicle$view$model$VehicleType$[trailer.ordinal()] = 2;
    }
}
