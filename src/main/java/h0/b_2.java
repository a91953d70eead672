package h0;

import runtime.Valued;

/**
 * A source of one current state, read through getValue().
 */
public interface b_2 extends Valued {}
