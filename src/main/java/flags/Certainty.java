/*
 * Four certainty levels: ALWAYS, UNKNOWN, MAYBE and NEVER.
 */
package flags;

public enum Certainty {

  ALWAYS,

  UNKNOWN,

  MAYBE,

  NEVER,

}
