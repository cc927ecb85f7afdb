/*
 * Records errors keyed by timestamp and hands back a copy. Two errors in the same millisecond
 * share a key, so the later message replaces the earlier one.
 */
package tpms.sdk.bluetooth.link.io.error;

import java.util.LinkedHashMap;

/**
 * The link's errors in the order they happened: time (ms since the epoch) to message.
 */
public class ErrorCodeMap {

    private final LinkedHashMap<Long, String> errors = new LinkedHashMap<>();

    public synchronized void put(Throwable error) {
        errors.put(System.currentTimeMillis(), String.valueOf(error.getMessage()));
    }

    public synchronized LinkedHashMap<Long, String> toMap() {
        return new LinkedHashMap<>(errors);
    }
}
