/*
 * Holds a major and a minor version number and renders them for display; -1 in either part means
 * the version is unknown.
 */
package com.solraria.android.cpcsdk.model;

import java.util.Locale;

/**
 * Represents the software version of a specific ECU.
 */
public class SoftwareVersion {

    /**
     * A marker built from -1 and -1, so format() prints it as N/A, and equals matches any other
     * instance created with those same numbers.
     */
    public static SoftwareVersion UNKNOWN_VERSION = new SoftwareVersion(-1, -1);

    private final int major;
    private final int minor;

    public SoftwareVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String format() {
        // Either part being -1 is enough to return N/A. Otherwise each part is zero-padded to at
        // least two digits using a fixed English locale, so the digits do not vary by device; for
        // example, (3, 7) gives 03.07 and (12, 105) gives 12.105.
        if (major == -1 || minor == -1) {
            return "N/A";
        } else {
            return String.format(Locale.ENGLISH, "%02d", major) + "." + String.format(Locale.ENGLISH, "%02d", minor);
        }
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SoftwareVersion)) return false;
        SoftwareVersion that = (SoftwareVersion) o;
        if (this.major != (that.getMajor())) return false;
        if (this.minor != (that.getMinor())) return false;
        return true;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ major;
        result = result * prime ^ minor;
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "EcuSupplierSoftwareVersion{" + "major=" + major + ", minor=" + minor + "}";
    }
}
