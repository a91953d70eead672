package f0;

/**
 * A select builder: a clause registers with it the value it can give.
 */
public interface e {
    void register(app.channel.SelectClause clause, Object value);
}
