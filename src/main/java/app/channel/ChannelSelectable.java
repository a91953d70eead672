/*
 * Contract for objects that expose an operation function and register with a SelectBuilder.
 */
package app.channel;

public interface ChannelSelectable {
    kotlin.jvm.functions.Function1 getOperation();
    Object registerSelect(SelectBuilder selectBuilder);
}
