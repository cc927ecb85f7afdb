/*
 * Holds the CAN filter that the dongle is given during learning. It is built once, as a 29-bit id
 * set taken from LinkController's id constants.
 */
package tpms.sdk.bluetooth.link.learning;

import app.scheduler.command.CanFilter;
import app.scheduler.command.CanIdFormat;
import bluetooth.link.LinkController;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The dongle's CAN filter while the controller's configuration is being learned: every frame that
 * the link decodes passes.
 */
public final class FilterConstants {

    /**
     * The LinkedHashSet keeps the ids in the listed order and drops any duplicate, so each id is
     * in the filter once.
     */
    public static final CanFilter LEARNING_FILTER = new CanFilter(CanIdFormat.CAN_29BIT, new LinkedHashSet<>(Arrays.asList(
            LinkController.canIdFF00, LinkController.canIdFF01, LinkController.canIdFF04, LinkController.canIdFC47,
            LinkController.canIdFC43, LinkController.canIdECFF, LinkController.canIdEBFF, LinkController.canIdFF08,
            LinkController.canIdFEF4, LinkController.canIdFF02, LinkController.canIdFF0B, LinkController.canIdFF0A,
            LinkController.canIdFF06, LinkController.canIdFC42, LinkController.canIdFC46)));

    private FilterConstants() {
    }
}
