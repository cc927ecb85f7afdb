package app.net;

import com.solraria.android.conticonnectdriver.R;

/**
 * Holds a string resource id.
 */
public final class ResourceIds {
    /**
     * Holds only the resource id. Resolve it through Android resources to get the text.
     */
    public static final int resourceId = R.string._ipv6_multicast_address;

}
