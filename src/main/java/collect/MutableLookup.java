/*
 * A Map that is also a Collector and adds a find lookup by key.
 */
package collect;

import markers.Collector;

import java.util.Map;

interface MutableLookup extends Map, Collector {
  Object find(Object key);
}
