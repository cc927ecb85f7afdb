/*
 * DataDispatcher's callback; each call gets a fresh list with one entry per tire id.
 */
package tpms.sdk.bluetooth.link.io.data;

import com.solraria.android.cpcsdk.model.TireMileageData;

import java.util.List;

/**
 * Receives the sensor list: the latest mileage and battery data of each tire seen so far.
 */
public interface DataListener {

    void onData(List<TireMileageData> value);
}
