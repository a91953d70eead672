/*
 * Contract for finishing a select with a registration and a result, plus an operation.
 */
package app.channel;

public interface SelectRegistrar {
    void completeSelect(SelectRegistration selectRegistration, Object obj);
    kotlin.jvm.functions.Function1 getOperation();
}
