/*
 * Takes the result of a clause's completeSelect, which is null when the operation rejected the
 * value.
 */
package app.channel;

/**
 * One registration of a select, completed with the selected value.
 */
public interface SelectRegistration {
    void complete(Object value);
}
