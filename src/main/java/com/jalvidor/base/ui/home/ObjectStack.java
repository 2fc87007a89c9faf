/*
 * Growable, array-backed last-in-first-out stack; AdPagerAdapter uses it to hold detached pages
 * for reuse.
 */
package com.jalvidor.base.ui.home;

class ObjectStack<E> {
    private Object[] elements;
    private int size;
    private int capacity;


    public ObjectStack() {
        elements = new Object[5];
        capacity = 5;
    }

    public void push(E e) {
        // Capacity doubles when the array is full; e.g. the sixth push grows it from 5 to 10.
        if (capacity <= size) {
            int newCapacity = capacity * 2;
            Object[] newElements = new Object[newCapacity];
            System.arraycopy(elements, 0, newElements, 0, capacity);
            capacity = newCapacity;
            elements = newElements;
        }
        elements[size++] = e;
    }

    @SuppressWarnings("unchecked")
    public E pop() {
        E e = (E) elements[--size];
        // Clears the slot so the stack no longer holds the popped object; callers test isEmpty
        // before popping.
        elements[size] = null;
        return e;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
