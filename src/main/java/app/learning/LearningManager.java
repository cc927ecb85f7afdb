/*
 * Runs a learning phase that watches decoded bus messages and picks a CAN filter for the vehicle.
 * dispatch routes each message by its class to one inner handler, and the handlers update shared
 * counters and flags. A status timeout on a timer thread chooses a J1939 filter if too few system
 * status messages are counted within 12.5 s. A chosen filter is held as pending until a matching
 * tire count, monitored tire info, settled TCSI records, decoded ECU identification and an ECU
 * software version are all present; it then goes to the listener once. Call start before
 * dispatching, because it creates the per-run state.
 */
package app.learning;

import android.util.SparseArray;

import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.solraria.android.cpcsdk.model.EcuIdentificationInformation;
import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration;
import com.solraria.android.cpcsdk.model.MonitoredTireInformation;
import com.solraria.android.cpcsdk.model.VersionInfo;
import com.solraria.android.cpcsdk.model.RawPayload;
import com.solraria.android.cpcsdk.model.SoftwareVersion;
import com.solraria.android.cpcsdk.model.SystemConfiguration;
import com.solraria.android.cpcsdk.model.SystemStatus;
import com.solraria.android.cpcsdk.model.TireConfigurationStatus;

import bluetooth.link.ProtocolType;
import app.protocol.parser.ProductInfoDecoder;
import app.scheduler.command.CanFilter;
import tpms.sdk.bluetooth.link.bus.BusMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import timber.log.Timber;

public class LearningManager {
    /**
     * Payload blocks keyed by payload type. A repeated type replaces the earlier block. The set is
     * cleared when a new VersionInfo arrives, on a decode failure and on reset.
     */
    private final SparseArray<RawPayload> dataBlocks = new SparseArray<>();
    private final ProductInfoDecoder parser = new ProductInfoDecoder();
    private final LearningTimer learningTimer;
    private boolean filterSent = false;
    /**
     * Maps an exact message class to its handler. It is filled once in the constructor and read by
     * dispatch.
     */
    private final HashMap<Class, MessageHandler<?>> handlersByType = new HashMap<>();
    /* learning state */
    private int systemStatusCount;
    /**
     * 0 means no system status has been seen yet in this run; SystemStatusHandler uses that to
     * detect the first message.
     */
    private long lastSystemStatusMillis;
    /**
     * -1 means unknown. The first system status sets it to 0; it is otherwise taken from
     * SystemConfiguration or, when no SystemConfiguration has come, from monitored tire
     * information.
     */
    private int tireCount;
    private boolean mtiReceived;
    private boolean tireCountReceived;
    private boolean ecuVersionReceived;
    private boolean parsed;
    private boolean firstBlockSeen;
    /**
     * Set by DataRecordHandler when TCSI settles.
     */
    private boolean tcsiSettled;
    /**
     * Stays null until a system status arrives or the status timeout fills in NOT_ACTIVE.
     * DataRecordHandler ignores TCSI records while it is null.
     */
    private AutomaticTrailerLearning atlState;
    /**
     * Set by start and cleared by updateFilter once a filter is delivered, unless automatic
     * trailer learning is still ONGOING.
     */
    private boolean learning;
    private VersionInfo cpcFilterInfo;
    private Timer statusTimer;
    private SparseArray<GraphicalPositionConfiguration> gpcPositions;
    /**
     * Keeps only the first TCSI record per location, so its size counts distinct locations.
     */
    private HashMap<Location2, TireConfigurationStatus> dataRecordsByKey;
    private LearningListener listener;
    /**
     * The last filter that updateFilter could not deliver yet. MonitoredTireHandler,
     * GpcPositionHandler and DataRecordHandler pass it back to updateFilter when their data
     * arrives.
     */
    private CanFilter pendingFilter;
    private String filterName;
    private long lastTcsiRequestMillis;
    private long lastMtiRequestMillis;
    private long firstBlockMillis;
    private long lastEcuVersionRequestMillis;
    private long lastParseRequestMillis;
    /**
     * Replaced with a new object on each reset, so a reference taken from getStatus before a
     * restart no longer sees updates.
     */
    private LearningPhaseStatus status;
    /**
     * Truck and trailer counts are distinct tire IDs from graphical position messages, split by
     * isDisplayable.
     */
    private int truckTireCount;
    private int trailerTireCount;

    /**
     * Constructor of LearningManager.
     * @param timeoutListener notified when the learning timer expires
     */
    public LearningManager(LearningTimer.TimeoutListener timeoutListener) {
        // Keys must equal what BusMessage.getType returns, because the HashMap lookup in dispatch
        // matches the class exactly. A type with no entry is ignored.
        this.handlersByType.put(SystemStatus.class, new SystemStatusHandler());
        this.handlersByType.put(SystemConfiguration.class, new TireCountHandler());
        this.handlersByType.put(MonitoredTireInformation.class, new MonitoredTireHandler());
        this.handlersByType.put(GraphicalPositionConfiguration.class, new GpcPositionHandler());
        this.handlersByType.put(TireConfigurationStatus.class, new DataRecordHandler());
        this.handlersByType.put(VersionInfo.class, new CpcFilterHandler());
        this.handlersByType.put(RawPayload.class, new DataBlockHandler());
        this.handlersByType.put(SoftwareVersion.class, new EcuVersionHandler());
        this.learningTimer = new LearningTimer(timeoutListener);
    }

    /**
     * Also writes the result into status, so every call refreshes tireCountOk. Example: tireCount
     * 6 with 6 positions passes, tireCount 0 with 0 positions fails, and tireCount -1 with 2
     * positions passes.
     */
    private boolean hasConsistentTireCount() {
        boolean isOK = tireCount == gpcPositions.size() && tireCount != 0;
        // An unknown tire count (-1) is accepted as soon as any graphical position is known.
        isOK = isOK || tireCount == -1 && gpcPositions.size() != 0;
        status.setTireCountOk(isOK);
        return isOK;
    }

    /**
     * Resets the learning state.
     */
    private void resetState() {
        // Called by start, and when the ATL state changes after a filter was sent. The tire count
        // returns to -1 and every request timestamp to 0, so each of the is...RequestDue methods
        // returns true on its next call.
        lastSystemStatusMillis = 0;
        systemStatusCount = 0;
        tireCount = -1;
        gpcPositions = new SparseArray();
        atlState = null;
        pendingFilter = null;
        filterName = "";
        filterSent = false;
        parsed = false;
        ecuVersionReceived = false;
        mtiReceived = false;
        tireCountReceived = false;
        firstBlockSeen = false;
        tcsiSettled = false;
        lastParseRequestMillis = 0;
        lastEcuVersionRequestMillis = 0;
        firstBlockMillis = 0;
        lastMtiRequestMillis = 0;
        lastTcsiRequestMillis = 0;
        truckTireCount = 0;
        trailerTireCount = 0;

        dataRecordsByKey = new HashMap<>();
        cpcFilterInfo = null;
        dataBlocks.clear();
        status = new LearningPhaseStatus();
    }

    private void startStatusTimeout() {
        statusTimer = new Timer("SystemStatusTimeout");
        StatusTimeoutTask timeoutTask = new StatusTimeoutTask();
        // One-shot 12.5 s deadline for four counted system status messages. SystemStatusHandler
        // cancels it when the fourth one is counted; otherwise StatusTimeoutTask picks a J1939
        // filter.
        statusTimer.schedule(timeoutTask, 12500L);
        Timber.d("Start SystemStatus Timeout: %s", statusTimer);
    }

    /**
     * Called both from the handlers and from StatusTimeoutTask on the timer thread; it shares the
     * manager's monitor with updateFilter.
     */
    private synchronized void stopStatusTimeout() {
        Timber.d("Stop SystemStatus Timeout: %s", statusTimer);
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * Update the CAN filter.
     *
     * @param filter
     */
    private synchronized void updateFilter(CanFilter filter) {
        Timber.d("Update Filter: TireCount - %d; GPCSize - %d", this.tireCount, this.gpcPositions.size());

        // All five conditions must hold. Otherwise the filter is stored as pending and retried
        // when monitored tire info, graphical positions or a settled TCSI set arrives.
        if (this.hasConsistentTireCount() && this.mtiReceived && this.tcsiSettled && this.parsed && this.ecuVersionReceived) {
            // filterSent limits delivery to once per run. With no listener nothing is sent and
            // filterSent stays false, so a later call can still deliver.
            if (this.listener != null && !this.filterSent) {
                this.filterSent = true;
                this.learningTimer.stop();
                this.listener.onFilterReady(filter);
            }

            // Learning stays on while trailer learning is ONGOING, so isLearning keeps returning
            // true after the filter has gone out.
            if (this.atlState == null || this.atlState != AutomaticTrailerLearning.ONGOING) {
                this.learning = false;
            }
            Timber.d("Filter: %s; TireCount: %d; Tires: %d; SystemStatusCount: %d; ATL: %s; Still Learning: %b",
                    this.filterName, this.tireCount, this.gpcPositions.size(), this.systemStatusCount, this.atlState, this.learning);
        } else {
            // A newer filter choice overwrites an earlier pending one.
            this.pendingFilter = filter;
        }
    }

    /**
     * Start learning.
     * @param listener
     */
    public void start(LearningListener listener) {
        // resetState runs before the timers start, so the status timeout and the handlers see
        // fresh counters.
        this.listener = listener;
        this.learning = true;
        this.resetState();
        this.learningTimer.start();
        this.startStatusTimeout();
    }

    public LearningPhaseStatus getStatus() {
        return this.status;
    }

    public boolean isLearning() {
        return this.learning;
    }

    /**
     * Dispatches a bus message resp. its contents.
     * @param msg {@link BusMessage}
     */
    public void dispatch(BusMessage msg) {
        // The value is cast to the handler's type without a check. This depends on the constructor
        // pairing each class with a handler for that class.
        MessageHandler<?> handler = handlersByType.get(msg.getType());
        if (handler != null) {
            //noinspection unchecked
            ((MessageHandler<Object>) handler).handle(msg.getValue());
        }
    }

    /**
     * Throttles re-requests for ECU identification. It returns false once decoding succeeded;
     * otherwise it returns true at most once per 4 s and records that time. After a reset the
     * timestamp is 0, so the first call returns true; a call 3 s after a true gets false, and one
     * 4.1 s after gets true.
     */
    public boolean isParseRequestDue() {
        if (this.parsed)
            return false;
        long now = System.currentTimeMillis();
        if (now - this.lastParseRequestMillis > 4000L) {
            this.lastParseRequestMillis = now;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same 4 s throttle, ending once an ECU software version has been received.
     */
    public boolean isEcuVersionRequestDue() {
        if (this.ecuVersionReceived)
            return false;
        long now = System.currentTimeMillis();
        if (now - this.lastEcuVersionRequestMillis > 4000L) {
            this.lastEcuVersionRequestMillis = now;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same 4 s throttle, ending once monitored tire information has been received.
     */
    public boolean isMtiRequestDue() {
        if (this.mtiReceived)
            return false;
        long now = System.currentTimeMillis();
        if (now - this.lastMtiRequestMillis > 4000L) {
            this.lastMtiRequestMillis = now;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same 4 s throttle, ending once TCSI records have settled.
     */
    public boolean isTcsiRequestDue() {
        if (this.tcsiSettled)
            return false;
        long now = System.currentTimeMillis();
        if (now - this.lastTcsiRequestMillis > 4000L) {
            this.lastTcsiRequestMillis = now;
            return true;
        } else {
            return false;
        }
    }

    interface MessageHandler<T> {
        void handle(T msg);
    }


    /**
     * Listener interface for Learning manager.
     */
    public interface LearningListener {
        /**
         * Also receives CanFilters.RESET when the ATL state changes after a filter was delivered.
         * onParsed gets the decoded ECU identification.
         */
        void onFilterReady(CanFilter filter);
        void onParsed(EcuIdentificationInformation ecuInfo);
    }

    /**
     * This task gets launched on start.
     */
    private class StatusTimeoutTask extends TimerTask {

        /**
         * The action to be performed by this timer task.
         */
        public void run() {
            // Runs on the timer thread 12.5 s after start unless cancelled. With no counted system
            // status only the J1939 filter is chosen; with one to three counted, the J1939 variant
            // follows the ATL state.
            if (LearningManager.this.systemStatusCount == 0) {
                // NOTE Do NOT send CPC filter in case no system status is received - its likely to be J1939 only!
                LearningManager.this.filterName = "J1939_ONLY";
                LearningManager.this.updateFilter(CanFilters.J1939_ONLY);
            } else if (LearningManager.this.atlState == AutomaticTrailerLearning.ONGOING) {
                LearningManager.this.filterName = "J1939_PLUS_ATL_ONGOING";
                LearningManager.this.updateFilter(CanFilters.J1939_PLUS_ATL_ONGOING);
            } else {
                LearningManager.this.filterName = "J1939_PLUS_ATL_FINISHED";
                LearningManager.this.updateFilter(CanFilters.J1939_PLUS_ATL_FINISHED);
            }

            LearningManager.this.status.setCpcFilter(LearningManager.this.filterName);

            // Filling in NOT_ACTIVE lets DataRecordHandler start accepting TCSI records. A later
            // system status reporting another state then counts as a change.
            if (LearningManager.this.atlState == null) {
                // Assume not active instead of null for future indications
                LearningManager.this.atlState = AutomaticTrailerLearning.NOT_ACTIVE;
            }

            LearningManager.this.stopStatusTimeout();
        }
    }

    private class SystemStatusHandler implements MessageHandler<SystemStatus> {
        @Override
        public void handle(SystemStatus msg) {
            long now = System.currentTimeMillis();
            // For the first status of a run the timestamp is set to now, so the gap below is 0 and
            // the message counts. An unknown tire count becomes 0.
            if (LearningManager.this.lastSystemStatusMillis == 0) {
                LearningManager.this.lastSystemStatusMillis = now;
                if (LearningManager.this.tireCount == -1) {
                    LearningManager.this.tireCount = 0;
                    LearningManager.this.status.setTireCount(LearningManager.this.tireCount);
                    Timber.d("Set TireCount via SystemStatus to '0'");
                }
            }

            // Count status messages arriving within 2.5 s of the previous one
            if (now - LearningManager.this.lastSystemStatusMillis <= 2500L) {
                // Example: statuses at 0, 1, 2 and 3 s are counted 1 through 4. A status 3 s after
                // the previous one is not counted, but the count is not reset either.
                LearningManager.this.systemStatusCount += 1;
            }

            LearningManager.this.lastSystemStatusMillis = now;
            // The first status differs from the null start state. Before a filter is sent, a
            // change only records the new state.
            if (LearningManager.this.atlState != msg.getAutomaticTrailerLearning()) {
                // State has changed, update or reset state
                LearningManager.this.atlState = msg.getAutomaticTrailerLearning();
                // After the reset the ATL state is null again, so the next status records it anew.
                // Counters and timestamps restart from zero, and new timers begin.
                if (LearningManager.this.filterSent) {
                    // The filter was already sent, reset everything and start over!
                    LearningManager.this.listener.onFilterReady(CanFilters.RESET);
                    LearningManager.this.resetState();
                    LearningManager.this.learning = true;
                    LearningManager.this.learningTimer.start();
                    LearningManager.this.startStatusTimeout();
                }
            }

            // Only the fourth counted status picks a CPC filter. The count keeps rising
            // afterwards, so no later status repeats the choice until a reset.
            if (LearningManager.this.systemStatusCount == 4) {
                LearningManager.this.stopStatusTimeout();

                if (LearningManager.this.atlState != null && LearningManager.this.atlState != AutomaticTrailerLearning.NOT_ACTIVE) {
                    if (LearningManager.this.atlState == AutomaticTrailerLearning.ONGOING) {
                        LearningManager.this.filterName = "CPC_PLUS_ATL_ONGOING";
                        LearningManager.this.updateFilter(CanFilters.CPC_PLUS_ATL_ONGOING);
                    } else {
                        LearningManager.this.filterName = "CPC_PLUS_ATL_FINISHED";
                        LearningManager.this.updateFilter(CanFilters.CPC_PLUS_ATL_FINISHED);
                    }
                } else {
                    LearningManager.this.filterName = "CPC";
                    LearningManager.this.updateFilter(CanFilters.CPC);
                }

                LearningManager.this.status.setCpcFilter(LearningManager.this.filterName);
            }
        }
    }

    private class TireCountHandler implements MessageHandler<SystemConfiguration> {
        @Override
        public void handle(SystemConfiguration msg) {
            LearningManager.this.tireCountReceived = true;
            // tireCountReceived stops MonitoredTireHandler from overriding this count for the rest
            // of the run.
            if (LearningManager.this.tireCount != msg.getNumberOfTtms()) {
                LearningManager.this.tireCount = msg.getNumberOfTtms();
                LearningManager.this.status.setTireCount(LearningManager.this.tireCount);
            }
        }
    }

    private class MonitoredTireHandler implements MessageHandler<MonitoredTireInformation> {
        @Override
        public void handle(MonitoredTireInformation msg) {
            LearningManager.this.mtiReceived = true;
            LearningManager.this.status.setMtiReceived(LearningManager.this.mtiReceived);

            if (LearningManager.this.tireCount != msg.getNumberOfTires() && !LearningManager.this.tireCountReceived) {
                LearningManager.this.tireCount = msg.getNumberOfTires();
                LearningManager.this.status.setTireCount(LearningManager.this.tireCount);
                Timber.d("Set TireCount via MonitoredTireInformation to '%d'", LearningManager.this.tireCount);
            }

            // Retries the pending filter now that the monitored-tire condition in updateFilter
            // holds.
            if (LearningManager.this.mtiReceived && LearningManager.this.pendingFilter != null) {
                LearningManager.this.updateFilter(LearningManager.this.pendingFilter);
            }
        }
    }

    private class GpcPositionHandler implements MessageHandler<GraphicalPositionConfiguration> {
        @Override
        public void handle(GraphicalPositionConfiguration msg) {
            // Only a tire ID not yet stored adds to a count. Example: displayable IDs 1 and 2,
            // non-displayable ID 3, then ID 1 again gives truck 2, trailer 1 and three positions.
            if (LearningManager.this.gpcPositions.get(msg.getTireId()) == null && msg.isDisplayable()) {
                LearningManager.this.truckTireCount += 1;
            } else if (LearningManager.this.gpcPositions.get(msg.getTireId()) == null && !msg.isDisplayable()) {
                LearningManager.this.trailerTireCount += 1;
            }

            LearningManager.this.gpcPositions.put(msg.getTireId(), msg);
            Timber.d("GPCSize after 'put': %d [ID - %d]", LearningManager.this.gpcPositions.size(), msg.getTireId());

            LearningManager.this.status.setGraphicalPositionCount(LearningManager.this.gpcPositions.size());
            LearningManager.this.status.setTruckTireCount(LearningManager.this.truckTireCount);
            LearningManager.this.status.setTrailerTireCount(LearningManager.this.trailerTireCount);

            // Retries only when the count equals the number of positions. With an unknown count of
            // -1, the retry waits for another handler.
            if (LearningManager.this.tireCount == LearningManager.this.gpcPositions.size() && LearningManager.this.pendingFilter != null) {
                LearningManager.this.updateFilter(LearningManager.this.pendingFilter);
            }
        }
    }

    private class EcuVersionHandler implements MessageHandler<SoftwareVersion> {
        @Override
        public void handle(SoftwareVersion msg) {
            Timber.d("Received EcuSupplierSoftwareVersion: %s", msg.format());
            LearningManager.this.status.setEcuVersion(msg.format());
            // This meets the ECU version condition in updateFilter. The pending filter then goes
            // out on the next retry by one of the other handlers.
            LearningManager.this.ecuVersionReceived = true;
            LearningManager.this.status.setEcuSwVersionReceived(true);
        }
    }

    private class CpcFilterHandler implements MessageHandler<VersionInfo> {
        @Override
        public void handle(VersionInfo msg) {
            // We have received a new protocol information, clear payload before we start to receive them (just to be sure)
            LearningManager.this.dataBlocks.clear();
            // The VersionInfo supplies the payload count and protocol that DataBlockHandler waits
            // for.
            LearningManager.this.cpcFilterInfo = msg;
        }
    }

    private class DataBlockHandler implements MessageHandler<RawPayload> {
        @Override
        public void handle(RawPayload msg) {
            // Blocks that arrived before the VersionInfo were cleared by it. A repeated payload
            // type replaces its block and does not raise the size.
            LearningManager.this.dataBlocks.put(msg.getPayloadType(), msg);
            if (LearningManager.this.cpcFilterInfo != null && LearningManager.this.dataBlocks.size() == LearningManager.this.cpcFilterInfo.getPayloadCount()) {
                // For other protocols the complete set is kept, but nothing is decoded.
                if(ProtocolType.CPC.equals(LearningManager.this.cpcFilterInfo.getProtocol())){
                    okio.Buffer cpcblock = new okio.Buffer();
                    // Payloads are joined in type order, reading keys 1 through the announced
                    // count. Example: a count of 3 writes blocks 1, 2 and 3 into one buffer.
                    for (int i = 1; i <= LearningManager.this.cpcFilterInfo.getPayloadCount(); i++) {
                        RawPayload payload = LearningManager.this.dataBlocks.get(i);
                        cpcblock.write(payload.getPayload());
                    }
                    // Parse Payload resp. the array of RawPayloads
                    try {
                        EcuIdentificationInformation info = LearningManager.this.parser.decode(cpcblock);
                        if (LearningManager.this.listener != null) {
                            LearningManager.this.listener.onParsed(info);
                        }
                        LearningManager.this.parsed = true;
                        LearningManager.this.status.setEcuIdReceived(true);
                    } catch (IOException e) {
                        // On a decode failure both the announcement and the blocks are dropped, so
                        // a new VersionInfo must arrive before another attempt.
                        LearningManager.this.cpcFilterInfo = null;
                        LearningManager.this.dataBlocks.clear();
                    }
                }
            }
        }
    }

    /**
     * Handler for Tire Configuration Status Information (TCSI) messages.
     */
    private class DataRecordHandler implements MessageHandler<TireConfigurationStatus> {

        /**
         * @see MessageHandler#handle(Object)
         */
        public void handle(TireConfigurationStatus msg) {
            // TCSI records are ignored until the tire count matches the positions and the ATL
            // state is known. This check also refreshes tireCountOk in status.
            if (LearningManager.this.hasConsistentTireCount() && LearningManager.this.atlState != null) {
                Location2 key = msg.getLocation();
                if (!LearningManager.this.dataRecordsByKey.containsKey(key)) {
                    LearningManager.this.dataRecordsByKey.put(key, msg);
                }

                int recordCount = LearningManager.this.dataRecordsByKey.size();
                // Accepted sizes are truck tires alone, truck tires plus one, or truck plus
                // trailer tires. Example: 4 truck and 2 trailer tires accept 4, 5 or 6 distinct
                // locations.
                if (recordCount == LearningManager.this.truckTireCount || recordCount == LearningManager.this.truckTireCount + 1 || recordCount == LearningManager.this.truckTireCount + LearningManager.this.trailerTireCount) {
                    // The first matching record starts a clock, and a matching record more than 4
                    // s later settles TCSI. Example: first match at 0 s, another at 3 s does
                    // nothing, and one at 4.5 s settles.
                    if (LearningManager.this.firstBlockSeen) {
                        long elapsedTimeMillis = System.currentTimeMillis() - LearningManager.this.firstBlockMillis;
                        if (elapsedTimeMillis > 4000L &&!LearningManager.this.tcsiSettled) {
                            LearningManager.this.tcsiSettled = true;
                            LearningManager.this.status.setTcsiTwiceReceived(true);
                        }
                    } else {
                        LearningManager.this.firstBlockSeen = true;
                        LearningManager.this.status.setTcsiOnceReceived(true);
                        LearningManager.this.firstBlockMillis = System.currentTimeMillis();
                    }
                }

                // Settled TCSI is the condition this handler adds, so it retries the pending
                // filter.
                if (LearningManager.this.tcsiSettled && LearningManager.this.pendingFilter != null) {
                    LearningManager.this.updateFilter(LearningManager.this.pendingFilter);
                }
            }
        }
    }
}
