/*
 * Maps a raw comparable value to a CpcValue using inclusive ranges built through
 * RangeFilterBuilder. Plain ranges are tried first and yield a value passed through a Mapper. Only
 * if none match are the error ranges searched, yielding the CpcValueError they are filed under. A
 * value matching neither throws a RuntimeException.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.CpcValueRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RangeFilter<T extends Comparable<T>> {

    /**
     * Ranges whose matches count as valid values; hash ordering means they are tried in no fixed
     * order.
     */
    private final Set<CpcValueRange<T>> ranges;
    /**
     * Error ranges grouped by the error they report; when ranges under two keys overlap, which key
     * wins depends on hash iteration order.
     */
    private final Map<CpcValueError, List<CpcValueRange<T>>> rangesByKey;

    private static final RangeFilter.Mapper identityMapper = IdentityFunction.INSTANCE;

    /**
     * Same as lookupWith using the identity mapper, so the raw value is returned unchanged inside
     * the CpcValue.
     */
    public CpcValue<T> lookup(T rawValue, int valueId) {
        return this.lookupWith(rawValue, identityMapper, valueId);
    }

    interface Mapper<X, Y> {
        Y apply(X rawValue);
    }

    /**
     * Both bounds are inclusive: with a range 0 to 10, both 0 and 10 match and 11 does not.
     */
    public <R> CpcValue<R> lookupWith(T rawValue, Mapper<T, R> mapper, int valueId) {
        for (CpcValueRange<T> range : ranges) {
            boolean isGreaterThan = rawValue.compareTo(range.getRangeStart()) >= 0;
            boolean isLessThan = rawValue.compareTo(range.getRangeEnd()) <= 0;
            if (isGreaterThan && isLessThan) {
                return CpcValue.ofValue(mapper.apply(rawValue), valueId);
            }
        }
        // Reached only when no valid range matched, so a valid range always takes precedence over
        // an error range that covers the same value.
        for (Map.Entry<CpcValueError, List<CpcValueRange<T>>> entry : rangesByKey.entrySet()) {
            List<CpcValueRange<T>> ranges = entry.getValue();
            CpcValueError key = entry.getKey();
            for (CpcValueRange<T> range : ranges) {
                boolean isGreaterThan = rawValue.compareTo(range.getRangeStart()) >= 0;
                boolean isLessThan = rawValue.compareTo(range.getRangeEnd()) <= 0;
                if (isGreaterThan && isLessThan) {
                    return CpcValue.ofError(key, valueId);
                }
            }
        }
        throw new RuntimeException("Value validation error: value = " + rawValue + " is not in range");
    }

    /**
     * Keeps the builder's own set and map rather than copies, so further builder calls after build
     * also change this filter.
     */
    private RangeFilter(Set<CpcValueRange<T>> ranges,
                        Map<CpcValueError, List<CpcValueRange<T>>> rangesByKey) {
        this.ranges = ranges;
        this.rangesByKey = rangesByKey;
    }

    static class RangeFilterBuilder<T extends Comparable<T>> {
        private final Set<CpcValueRange<T>> ranges = new HashSet<>(1);
        private final Map<CpcValueError, List<CpcValueRange<T>>> rangesByKey = new HashMap<>(1);

        public RangeFilterBuilder() {
        }

        public RangeFilter<T> build() {
            return new RangeFilter<>(ranges, rangesByKey);
        }

        /**
         * Adds a one-argument CpcValueRange under the given error, creating that error's list on
         * first use; repeated calls for one key append to the same list.
         */
        public RangeFilterBuilder<T> addKeyValue(CpcValueError key, T mappableValue) {
            List<CpcValueRange<T>> ranges = rangesByKey.get(key);
            if (ranges == null) {
                ranges = new ArrayList<>();
            }
            ranges.add(new CpcValueRange<>(mappableValue));
            rangesByKey.put(key, ranges);
            return this;
        }

        public RangeFilterBuilder<T> addKeyRange(CpcValueError key, T rangeStart, T rangeEnd) {
            List<CpcValueRange<T>> ranges = rangesByKey.get(key);
            if (ranges == null) {
                ranges = new ArrayList<>();
            }
            ranges.add(new CpcValueRange<T>(rangeStart, rangeEnd));
            rangesByKey.put(key, ranges);
            return this;
        }

        /**
         * Adds a range whose matches are returned as values, not errors.
         */
        public RangeFilterBuilder<T> addRange(T rangeStart, T rangeEnd) {
            ranges.add(new CpcValueRange<>(rangeStart, rangeEnd));
            return this;
        }

    }

}
