/*
 * Wraps an integer error code for a CPC value; two errors are equal when their codes match, and
 * the ofCodeN factories build a new instance for codes 0 to 7.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Represents the error of a CPC value
 */

public class CpcValueError {
    /**
     * Public and final, so callers read the code directly; the constructor accepts any int, not
     * only 0 to 7.
     */
    public final int code;

    public CpcValueError(int code) {
        this.code = code;
    }

    public static CpcValueError ofCode1() {
        return new CpcValueError(1);
    }

    public static CpcValueError ofCode7() {
        return new CpcValueError(7);
    }

    public static CpcValueError ofCode2() {
        return new CpcValueError(2);
    }

    public static CpcValueError ofCode0() {
        return new CpcValueError(0);
    }

    public static CpcValueError ofCode3() {
        return new CpcValueError(3);
    }

    public static CpcValueError ofCode5() {
        return new CpcValueError(5);
    }

    public static CpcValueError ofCode4() {
        return new CpcValueError(4);
    }

    public static CpcValueError ofCode6() {
        return new CpcValueError(6);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CpcValueError) {
            CpcValueError that = (CpcValueError) o;
            return (this.code == that.code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For code 7: h = 1 * 1000003 = 1000003, then 1000003 ^ 7 = 1000004; code 0 leaves the
        // hash at 1000003.
        int h = 1;
        h *= 1000003;
        h ^= this.code;
        return h;
    }

    @Override
    public String toString() {
        return "CPCValueError{"
                + "code=" + code
                + "}";
    }
}
