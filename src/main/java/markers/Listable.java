package markers;

/**
 * Marks a list type; declares no members.
 */
public interface Listable {}
