/*
 * Stand-in for addapp pickers' OnItemPickListener (cn.addapp.pickers), which is not served here.
 * Written from the app's callers: called with the item chosen when the picker is confirmed.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
