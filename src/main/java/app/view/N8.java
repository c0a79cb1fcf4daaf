/*
 * Empty public interface, used as the type of NodePortConfig's n8Service field.
 */
package app.view;

public interface N8 {
}
