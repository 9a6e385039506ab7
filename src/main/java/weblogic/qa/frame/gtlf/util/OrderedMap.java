package weblogic.qa.frame.gtlf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * An ordered map is a map in which the order of iterations is the same as the
 * order in which keys are first inserted into the map.  Note that re-insertion
 * of an existing key does not change the order in which the keys are
 * iterated over.
 */
public class OrderedMap extends HashMap {

  // Ordered set storing keys in insertion order
  private Set keysInOrder = new OrderedSet();

  // Constructors
  public OrderedMap() { }
  public OrderedMap(int in) { super(in); }
  /**
   * Keys take the order in which the source map's entrySet iterates.
   */
  public OrderedMap(Map in) {
    for (Iterator iter = in.entrySet().iterator(); iter.hasNext(); ){
      Map.Entry entry = (Map.Entry)iter.next();
      put(entry.getKey(), entry.getValue());
    }
  }

  // Methods that change the keys must also update keysInOrder.
  public Object put(Object inKey, Object inVal){
    // Only a first insert records the key, so re-putting a key keeps its place.
    if (!keysInOrder.contains(inKey)){ keysInOrder.add(inKey); }
    return super.put(inKey, inVal);
  }
  // HashMap's own putAll and putIfAbsent would store keys without going through put.
  public void putAll(Map in){
    for (Iterator iter = in.entrySet().iterator(); iter.hasNext(); ){
      Map.Entry entry = (Map.Entry)iter.next();
      put(entry.getKey(), entry.getValue());
    }
  }
  public Object putIfAbsent(Object inKey, Object inVal){
    Object rtn = get(inKey);
    if (rtn == null){ put(inKey, inVal); }
    return rtn;
  }
  public Object remove(Object inKey){
    keysInOrder.remove(inKey);
    return super.remove(inKey);
  }
  public void clear(){
    super.clear();
    keysInOrder.clear();
  }
  // A clone gets its own key order, as OrderedSet's clone does.
  public Object clone(){
    OrderedMap copy = (OrderedMap)super.clone();
    copy.keysInOrder = new OrderedSet(keysInOrder);
    return copy;
  }

  // Views are overridden to iterate in insertion order.
  public Set keySet() { return keysInOrder; }
  /**
   * A new set is built on each call. Entries read and write through the map, so setValue does not
   * move a key.
   */
  public Set entrySet(){
    // Return an iterable set of entries in this map that will iterate in the 
    // expected order of iteration.
    OrderedSet entrySet = new OrderedSet();
    for (Iterator iter = keysInOrder.iterator(); iter.hasNext(); ){
      entrySet.add(new Entry(this, iter.next()));
    }
    return entrySet;
  }
  /**
   * A snapshot list; later changes to the map are not reflected in it.
   */
  public Collection values(){
    // Return a collection of values that will iterate in the expected order of 
    // iteration.
    List valuesInOrder = new ArrayList();
    for (Iterator iter = keysInOrder.iterator(); iter.hasNext(); ){
      valuesInOrder.add(get(iter.next()));
    }
    return valuesInOrder;
  }

  /**
   * An entry in an ordered map.
   */
  public class Entry implements Map.Entry {
    private Object key = null;
    private Map underlyingMap = null;
    public Entry(Map inUnderlyingMap, Object inKey){
      underlyingMap = inUnderlyingMap; key = inKey;
    }
    public Object getKey(){ return key; }
    public Object getValue(){ return underlyingMap.get(key); }
    public Object setValue(Object inValue){
      Object rtn = underlyingMap.get(key);
      underlyingMap.put(key, inValue);
      return rtn;
    }
    // As Map.Entry specifies, so the map's hashCode and equals depend on keys and values only.
    public boolean equals(Object o){
      if (!(o instanceof Map.Entry)){ return false; }
      Map.Entry e = (Map.Entry)o;
      return Objects.equals(key, e.getKey()) && Objects.equals(getValue(), e.getValue());
    }
    public int hashCode(){ return Objects.hashCode(key) ^ Objects.hashCode(getValue()); }
  }

  public static void main(String [] args){
    Map om = new OrderedMap();
    om.put("10", "11");
    om.put("4",  "5");
    om.put("2",  "3");
    om.put("5",  "6");
    om.put("6",  "7");
    om.put("7",  "8");
    om.put("1",  "2");
    System.out.println("toString(): " + om.toString());
    System.out.println("keySet(): " + om.keySet());
    System.out.println("values(): " + om.values());
  }
}
