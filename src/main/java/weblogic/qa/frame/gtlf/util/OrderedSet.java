package weblogic.qa.frame.gtlf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * An ordered set is a set in which the order of iterations is the same as the
 * order in which elements are first inserted into the set.  Note that
 * re-insertion of an existing element does not change the order in which the
 * elements are iterated over.
 */
public class OrderedSet extends HashSet {

  /**
   * Holds the same elements as the set, in first-insertion order. Iteration reads only this list.
   */
  private List objectsInOrder = new ArrayList();

  public OrderedSet() { }
  /**
   * Duplicates in the source are dropped, and the first occurrence keeps its place.
   */
  public OrderedSet(Collection in){
    for (Iterator iter = in.iterator(); iter.hasNext(); ){
      add(iter.next());
    }
  }
  public OrderedSet(int capacity) { super(capacity); }

  public boolean add(Object o){
    // Add to our internal list of objects in order if this is a new entry.
    boolean newEntry = super.add(o);
    // Only a new element is appended, so re-adding keeps its position.
    if (newEntry){ objectsInOrder.add(o); }

    // Return method execution result from base class.
    return newEntry;
  }
  public void clear(){
    // Clear our internal list of objects and the base class's map.
    super.clear();
    objectsInOrder.clear();
  }
  public boolean remove(Object o){
    // Remove from our internal list of entries if this is an existing entry.
    boolean exists = super.remove(o);
    // List removal scans linearly, so this costs O(n).
    if (exists){ objectsInOrder.remove(o); }

    // Return method execution result from base class.
    return exists;
  }
  /**
   * The iterator walks the list by index and does not detect changes made outside its own remove.
   */
  public Iterator iterator(){
    // Return an iterator over the elements in insertion order.
    return new OrderedSetIterator(this);
  }

  // HashSet's own toArray, which new ArrayList(set) calls, would follow hash order.
  public Object[] toArray() { return objectsInOrder.toArray(); }
  public Object[] toArray(Object[] a) { return objectsInOrder.toArray(a); }
  // Streams follow the iterator rather than HashSet's hash order.
  public Spliterator spliterator() { return Spliterators.spliterator(this, Spliterator.DISTINCT | Spliterator.ORDERED); }

  // A clone gets its own order list, so changes to either set leave the other alone.
  public Object clone() {
    OrderedSet copy = (OrderedSet) super.clone();
    copy.objectsInOrder = new ArrayList(objectsInOrder);
    return copy;
  }

  // this method is needed by the iterator. 
  private List getObjectsInOrder(){ return objectsInOrder; }

  public class OrderedSetIterator implements Iterator {

    private int position = 0;
    private boolean legalToCallRemove = false;
    private OrderedSet underlyingSet = null;
    public OrderedSetIterator(OrderedSet in){
      underlyingSet = in;
    }
    public Object next(){
      Object rtn = underlyingSet.getObjectsInOrder().get(position++);
      legalToCallRemove = true;
      return rtn;
    }
    public boolean hasNext(){
      return (position < underlyingSet.getObjectsInOrder().size());
    }
    public void remove(){
      // remove is allowed once per next call.
      if (!legalToCallRemove){ throw new IllegalStateException(); }
      // Removal goes through the set so the hash set and the list stay in step.
      underlyingSet.remove(underlyingSet.getObjectsInOrder().get(position-1));
      // the following elements moved down by one
      position--;
      legalToCallRemove = false;
    }
  }

  public static void main(String [] args){
    Set os = new OrderedSet();
    os.add("10");
    os.add("4");
    os.add("2");
    os.add("5");
    os.add("6");
    os.add("7");
    os.add("1");
    System.out.println(os.toString());
  }
}
