package app.channel;

public interface SelectClause extends SelectRegistrar, ChannelSelectable {
    /**
     * Redeclared so both parent interfaces' getOperation resolve to one method.
     */
    @Override
    e0.f_2 getOperation();
}
