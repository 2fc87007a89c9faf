/*
 * Pool of reusable objects on a growable array whose capacity doubles when full, for example from
 * 3 to 6.
 */
package com.jalvidor.base.ui.fragment;

class ObjectPool<E> {
  private Object[] elements = new Object[5];
  private int capacity = 3;
  private int count;

  public void recycle(E e) {
    if (capacity <= count) {
      int tempCapacity = capacity * 2;
      Object[] newArray = new Object[tempCapacity];
      System.arraycopy(elements, 0, newArray, 0, capacity);
      capacity = tempCapacity;
      elements = newArray;
    }
    elements[count++] = e;
  }

  public E obtain() {
    // The most recently recycled object is handed out first, so callers must check isEmpty before
    // calling obtain.
    E object = (E) elements[--count];
    elements[count] = null;
    return object;
  }

  public boolean isEmpty() {
    return count == 0;
  }
}
