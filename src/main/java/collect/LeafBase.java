/*
 * A package-private abstract class that extends IteratorBase without adding any members.
 */
package collect;

abstract class LeafBase extends IteratorBase {}
