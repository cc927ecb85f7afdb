/*
 * Pairs one value of any type with two int codes, a description and a recommendation, and returns
 * those codes through the Describable getters, so it can be used in the same way as the enums that
 * implement that interface.
 */
package com.solraria.android.cpcsdk.model;

/**
 * A generic class wrapping a value and a corresponding description.
 */
public class DescribedValue<T> implements Describable {

    private final T value;
    private final int description;
    private final int recommendation;

    public DescribedValue(T value, int description, int recommendation) {
        this.value = value;
        this.description = description;
        this.recommendation = recommendation;
    }

    public T getValue() {
        return value;
    }

    @Override
    public int getDescription() {
        return description;
    }

    @Override
    public int getRecommendation() {
        return recommendation;
    }

}
