package weblogic.qa.frame.gtlf.util;

import java.util.ArrayList;

/**
 * Sub-classes <code>ArrayList</code> so that a list can be used like a stack
 * (pushing and popping).
 * 
 */
public class Stack extends ArrayList {

    // -- Constructors
    public Stack() {
        super();
    }

    public Stack(int initialCapacity) {
        super(initialCapacity);
    }

    // -- Public methods

    /**
     * Places the supplied object on the top of the stack.
     */
    public void push(Object o) {
        // The end of the list is the top of the stack, and index 0 is the bottom.
        add(o);
    } // -- end push()

    /**
     * Removes the object from the top of the stack. This method will result in
     * an <code>IndexOutOfBoundsException</code> if there is nothing on the
     * stack to be popped.
     */
    public Object pop() {
        if (isEmpty())
            throw new IndexOutOfBoundsException("Cannot pop empty stack");
        // Removing the last element shifts nothing else in the list.
        return remove(size() - 1);
    } // -- end pop()

} // -- end Stack
