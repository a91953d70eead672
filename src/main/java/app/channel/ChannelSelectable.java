package app.channel;

/**
 * Exposes an operation and a way to register with a select builder.
 */
public interface ChannelSelectable {
    e0.f_2 getOperation();
    Object registerSelect(f0.e selectBuilder);
}
