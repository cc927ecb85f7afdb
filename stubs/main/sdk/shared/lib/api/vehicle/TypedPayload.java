package sdk.shared.lib.api.vehicle;

import sdk.shared.lib.api.common.OnOffState;

/**
 * Stand-in for the vehicle platform SDK's typed payload (outside code no registry serves): one
 * reading of a topic, its value of the type PayloadTypes gives the topic.
 */
public final class TypedPayload implements Payload {

    public final int id;
    public final Object value;
    public final long timestamp;
    public final Category category;

    public TypedPayload(int id, Object value, long timestamp, Category category) {
        this.id = id;
        this.value = value;
        this.timestamp = timestamp;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    @Override
    public PayloadKind getKind() {
        return PayloadKind.TYPED;
    }

    public Long getValueAsLong() {
        return (Long) value;
    }

    public Float getValueAsFloat() {
        return (Float) value;
    }

    public Integer getValueAsInteger() {
        return (Integer) value;
    }

    // on/off topics carry the state code as an Integer
    public OnOffState getValueAsOnOffState() {
        return (null != value) ? OnOffState.fromCode((Integer) value) : null;
    }
}
