/*
 * A package-private abstract subclass of PrivateRoot that declares no members.
 */
package collect;

abstract class PrivateBase extends PrivateRoot {}
