/*
 * Merges the registrar and selectable roles; both declare getOperation, redeclared here once.
 */
package app.channel;

public interface SelectClause extends SelectRegistrar, ChannelSelectable {
    @Override
    kotlin.jvm.functions.Function1 getOperation();
}
