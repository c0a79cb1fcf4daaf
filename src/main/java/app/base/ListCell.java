/*
 * A doubly linked cell whose fields Sequence rewires directly; next and succ return the same cell,
 * and getValue and getInfo the same value.
 */
package app.base;

/** One cell of a Sequence. */
public class ListCell {
  Object value;
  ListCell prev;
  ListCell next;

  ListCell(Object value) {
    this.value = value;
  }

  public ListCell next() {
    return next;
  }

  public ListCell succ() {
    return next();
  }

  public Object getValue() {
    return value;
  }

  public Object getInfo() {
    return getValue();
  }
}
