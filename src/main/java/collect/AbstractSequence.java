/*
 * A public abstract subclass of SequenceRoot that declares no members of its own.
 */
package collect;

public abstract class AbstractSequence extends SequenceRoot {}
