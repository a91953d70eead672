/*
 * A package-private abstract subclass of IteratorRoot with no members, extended by LeafBase.
 */
package collect;

abstract class IteratorBase extends IteratorRoot {}
