/*
 * LIFO stack on a growable array that starts at 5 slots and doubles when full, so the sixth push
 * grows it to 10.
 */
package com.jalvidor.base.ui.fragment;

class ArrayStack<E> {
  private Object[] elements = new Object[5];
  private int capacity = 5;
  private int count;

  public void push(E e) {
    if (capacity <= count) {
      int tempCapacity = capacity * 2;
      Object[] newArray = new Object[tempCapacity];
      System.arraycopy(elements, 0, newArray, 0, capacity);
      capacity = tempCapacity;
      elements = newArray;
    }
    elements[count++] = e;
  }

  public E pop() {
    // Callers must check isEmpty first, because popping with count 0 indexes slot -1.
    E object = (E) elements[--count];
    // Nulling the slot drops the stack's reference to the popped element.
    elements[count] = null;
    return object;
  }

  public boolean isEmpty() {
    return count == 0;
  }
}
