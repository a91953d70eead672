/*
 * A public abstract subclass of ConcreteRoot that declares no members of its own.
 */
package collect;

public abstract class ConcreteBase extends ConcreteRoot {}
