/*
 * Builds fixed 29-bit CAN filters from four identifier groups, each constant being a union merged
 * in order by filter(). J1939 always comes first, CPC_DATA is added for the CPC variants, and ATL
 * and ATL_ONGOING are added by learning state. The constants are built once at class load, so
 * every caller shares the same CanFilter instances.
 */
package app.learning;

import app.scheduler.command.CanFilter;
import app.scheduler.command.CanIdFormat;
import bluetooth.link.LinkController;
import tpms.sdk.bluetooth.link.bus.CanIdentifier;
import tpms.sdk.bluetooth.link.learning.FilterConstants;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The filters that LearningManager picks at the end of learning. All pass the standard J1939 tire
 * messages. A CPC adds its own messages (status and positions among them); without a CPC, a
 * trailer learning (ATL) adds the status, for its next change, and the positions. While ATL is
 * ongoing the signal strengths pass too. RESET goes back to the learning filter.
 */
public final class CanFilters {

    private static final CanIdentifier[] J1939 = {LinkController.canIdFEF4, LinkController.canIdFC42,
            LinkController.canIdFC43, LinkController.canIdFC46, LinkController.canIdFC47};
    private static final CanIdentifier[] CPC_DATA = {LinkController.canIdFF00, LinkController.canIdFF01,
            LinkController.canIdFF02, LinkController.canIdFF04, LinkController.canIdFF06, LinkController.canIdFF0B};
    /**
     * Both identifiers here are also in CPC_DATA, so adding this group to a CPC filter would
     * change nothing.
     */
    private static final CanIdentifier[] ATL = {LinkController.canIdFF01, LinkController.canIdFF04};
    private static final CanIdentifier[] ATL_ONGOING = {LinkController.canIdFF0A};

    public static final CanFilter J1939_ONLY = filter(J1939);
    public static final CanFilter J1939_PLUS_ATL_ONGOING = filter(J1939, ATL, ATL_ONGOING);
    public static final CanFilter J1939_PLUS_ATL_FINISHED = filter(J1939, ATL);
    public static final CanFilter CPC = filter(J1939, CPC_DATA);
    public static final CanFilter CPC_PLUS_ATL_ONGOING = filter(J1939, CPC_DATA, ATL_ONGOING);
    public static final CanFilter CPC_PLUS_ATL_FINISHED = filter(J1939, CPC_DATA);
    public static final CanFilter RESET = FilterConstants.LEARNING_FILTER;

    private CanFilters() {
    }

    /**
     * A LinkedHashSet drops duplicates and keeps first-seen order; for example filter(J1939, ATL,
     * ATL_ONGOING) gives the five J1939 ids, then the two ATL ids, then the one ongoing id, eight
     * in all.
     */
    private static CanFilter filter(CanIdentifier[]... groups) {
        Set<CanIdentifier> ids = new LinkedHashSet<>();
        for (CanIdentifier[] group : groups) {
            ids.addAll(Arrays.asList(group));
        }
        return new CanFilter(CanIdFormat.CAN_29BIT, ids);
    }
}
