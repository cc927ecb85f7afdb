/*
 * Validates a comparable value against a set of inclusive ranges gathered by ValueRangeBuilder.
 * validate throws IOException when no range contains the value; DeviceInfoDecoder uses it to keep
 * the sensor count within 0 to 32.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValueRange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class ValueRange<T extends Comparable<T>> {

    private final Set<CpcValueRange<T>> ranges;

    /**
     * Returns the first containing range found, or null; since validate only tests for null, the
     * order of the hash set does not matter.
     */
    private CpcValueRange<T> findRange(T value) {
        for (CpcValueRange<T> range : ranges) {
            boolean isGreaterThan = value.compareTo(range.getRangeStart()) >= 0;
            boolean isLessThan = value.compareTo(range.getRangeEnd()) <= 0;
            if (isGreaterThan && isLessThan) {
                return range;
            }
        }
        return null;
    }

    /**
     * With no ranges added, every value fails.
     */
    public void validate(T value) throws IOException {
        CpcValueRange<T> range = findRange(value);
        if (range == null) {
            throw new IOException("Value validation error: value = " + value + " is not in range");
        }
    }

    private ValueRange(Set<CpcValueRange<T>> ranges) {
        this.ranges = ranges;
    }

    static class ValueRangeBuilder<T extends Comparable<T>> {
        private final Set<CpcValueRange<T>> ranges = new HashSet<>(1);

        public ValueRangeBuilder() {
        }

        public ValueRange<T> build() {
            return new ValueRange<>(ranges);
        }

        @SuppressWarnings("unchecked")
        public <E extends Enum<E>> ValueRangeBuilder<Integer> enumRange(Class<E> enumClass) {
            int maxValue = enumClass.getEnumConstants().length - 1;
            // An enum with no constants gives the range 0 to -1, which contains no value.
            ranges.add((CpcValueRange<T>) new CpcValueRange<Integer>(0, maxValue));
            return (ValueRangeBuilder<Integer>) this;
        }

        public ValueRangeBuilder<T> addValue(T value) {
            ranges.add(new CpcValueRange<>(value));
            return this;
        }

        public ValueRangeBuilder<T> addRange(T rangeStart, T rangeEnd) {
            ranges.add(new CpcValueRange<>(rangeStart, rangeEnd));
            return this;
        }

    }

}
