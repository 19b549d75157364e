/*
 * Stand-in for addapp pickers' OnSingleWheelListener (cn.addapp.pickers), which is not served
 * here. Written from the app's callers: called each time the wheel settles on another item.
 */
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
