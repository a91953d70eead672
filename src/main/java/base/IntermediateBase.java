/*
 * A package-private abstract layer between BaseRoot and ExtendedBase that adds no members.
 */
package base;

abstract class IntermediateBase extends BaseRoot {}
