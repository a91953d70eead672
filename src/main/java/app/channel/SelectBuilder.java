/*
 * Receives a clause together with the value that clause chose in registerSelect.
 */
package app.channel;

/**
 * A select builder: a clause registers with it the value it can give.
 */
public interface SelectBuilder {
    void register(SelectClause clause, Object value);
}
