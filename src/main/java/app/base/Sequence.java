/*
 * Implements AbstractList over a doubly linked chain of ListCells, keeping head, tail and size in
 * step. Every indexed access walks from the head through cell, so get, set, add and remove by
 * index take linear time.
 */
package app.base;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

/** A java.util.List made of linked cells. */
public class Sequence extends AbstractList {
  private ListCell head;
  private ListCell tail;
  private int size;

  public Sequence() {
  }

  public Sequence(Collection items) {
    addAll(items);
  }

  public int size() {
    return size;
  }

  private ListCell cell(int index) {
    // Valid indexes run from 0 to size - 1. add handles index == size itself before calling this.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("" + index);
    }
    ListCell cell = head;
    for (int i = 0; i < index; i++) {
      cell = cell.next;
    }
    return cell;
  }

  public Object get(int index) {
    return cell(index).value;
  }

  public Object set(int index, Object value) {
    ListCell cell = cell(index);
    Object old = cell.value;
    cell.value = value;
    return old;
  }

  public void add(int index, Object value) {
    ListCell cell = new ListCell(value);
    // index == size appends after the tail; otherwise the new cell goes before the cell now at
    // index. For example, add(0, x) on [a, b] gets after = a and before = null, so x becomes head.
    ListCell after = index == size ? null : cell(index);
    ListCell before = after == null ? tail : after.prev;
    cell.prev = before;
    cell.next = after;
    if (before == null) {
      head = cell;
    } else {
      before.next = cell;
    }
    if (after == null) {
      tail = cell;
    } else {
      after.prev = cell;
    }
    size++;
    modCount++;
  }

  public Object remove(int index) {
    ListCell cell = cell(index);
    removeCell(cell);
    return cell.value;
  }

  /**
   * A null prev or next marks the head or tail. The cell must belong to this list, and its own
   * links are left as they were.
   */
  public void removeCell(ListCell cell) {
    if (cell.prev == null) {
      head = cell.next;
    } else {
      cell.prev.next = cell.next;
    }
    if (cell.next == null) {
      tail = cell.prev;
    } else {
      cell.next.prev = cell.prev;
    }
    size--;
    modCount++;
  }

  /**
   * Only the head and tail references are dropped; the cells are not unlinked one by one.
   */
  public void clear() {
    head = tail = null;
    size = 0;
    modCount++;
  }

  public Iterator iterator() {
    return new Iterator() {
      private ListCell cell = head;
      private ListCell last;

      public boolean hasNext() {
        return cell != null;
      }

      public Object next() {
        last = cell;
        cell = cell.next;
        return last.value;
      }

      // Unlinks the cell returned last; the iterator has already moved past it, so iteration goes
      // on.
      public void remove() {
        removeCell(last);
      }
    };
  }

  public void addLast(Object value) {
    add(value);
  }

  public void appendAll(Sequence other) {
    addAll(other);
  }

  public ListCell firstCell() {
    return head;
  }

  public Object first() {
    return head == null ? null : head.value;
  }

  public Object last() {
    return tail == null ? null : tail.value;
  }

  /**
   * Throws IndexOutOfBoundsException on an empty list through cell, unlike first and last, which
   * return null.
   */
  public Object popFirst() {
    return remove(0);
  }

  public Object popLast() {
    return remove(size - 1);
  }
}
