/*
 * Singleton RangeFilter mapper that returns its input unchanged, backing RangeFilter.lookup.
 */
package app.protocol.parser;

public final class IdentityFunction implements RangeFilter.Mapper {


    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return value;
    }
}
