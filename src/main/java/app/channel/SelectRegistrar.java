package app.channel;

/**
 * Shares the getOperation signature with ChannelSelectable, so SelectClause implements both.
 */
public interface SelectRegistrar {
    void completeSelect(f0.f_2 selectRegistration, Object obj);
    kotlin.jvm.functions.Function1 getOperation();
}
