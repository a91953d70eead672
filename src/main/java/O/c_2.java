package O;

/**
 * The coroutine context a clause is made in; declares no members.
 */
public interface c_2 {}
