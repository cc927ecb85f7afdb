package com.solraria.android.cpcsdk.model;

/**
 * Representation of the CPC value or an error as number
 */
public class CpcValue<T> {
    /**
     * Exactly one of value and error is non-null; the factories enforce this and the constructor
     * is private.
     */
    private final T value;
    private final CpcValueError error;
    /**
     * Sequence number supplied by the caller; only equality and hashing use it.
     */
    private final int sequence;

    private CpcValue(T value, CpcValueError error, int sequence) {
        this.value = value;
        this.error = error;
        this.sequence = sequence;
    }

    /**
     * Creates a CPCValue which provides an error containing an int value which can later be interpreted
     * @param error details of the error
     * @param sequence sequence number
     * @param <T> generic
     * @return the created CPCValue from the error
     */
    public static <T> CpcValue<T> ofError(CpcValueError error, int sequence) {
        if (error == null)
            throw new NullPointerException("error == null");
        // value stays null, so getValue returns null for an error; check isError first.
        return new CpcValue<>(null, error, sequence);
    }

    /**
     * Creates the CPCValue from the real value
     * @param value the value of the received signal
     * @param sequence sequence number
     * @param <T> value type
     * @return the created CPCValue from the value
     */
    public static <T> CpcValue<T> ofValue(T value, int sequence) {
        // Null is rejected so that a null value always means an error.
        if (value == null)
            throw new NullPointerException("value == null");
        return new CpcValue<>(value, null, sequence);
    }

    public CpcValueError getError() {
        return error;
    }

    public boolean isError() {
        return error != null;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CpcValue) {
            CpcValue that = (CpcValue) o;
            // sequence is compared too, so the same value from two sequences is unequal.
            return (this.value == null ? that.getValue() == null : this.value.equals(that.getValue()))
                    && (this.error == null ? that.getError() == null : this.error.equals(that.getError()))
                    && this.sequence == that.sequence;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (value == null) ? 0 : this.value.hashCode();
        h *= 1000003;
        h ^= (error == null) ? 0 : this.error.hashCode();
        h *= 1000003;
        h ^= sequence;
        return h;
    }

    @Override
    public String toString() {
        // sequence is not printed, so two unequal values can print identically.
        if (error != null)
            return "CPCValue{"
                    + "isError=true, "
                    + "error=\"" + error + "\""
                    + "}";
        return "CPCValue{"
                + "isError=false, "
                + "value=" + value
                + "}";
    }
}
