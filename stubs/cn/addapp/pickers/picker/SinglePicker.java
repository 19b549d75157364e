/*
 * Stand-in for addapp pickers' SinglePicker (cn.addapp.pickers), which is not served here.
 * Written from the app's callers: a bottom dialog with one wheel over the given items (shown by
 * their toString()); turning it calls the OnSingleWheelListener, 确定 calls the
 * OnItemPickListener with the picked index and item.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private float weightWidth = 1.0f;
    private OnSingleWheelListener onSingleWheelListener;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    /** Layout weight of the wheel when weightEnable is on. */
    public void setWeightWidth(float weightWidth) {
        this.weightWidth = weightWidth;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = wheelRow();
        WheelColumn column = addColumn(row, weightWidth);
        final List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        column.setOnSelectListener(new WheelColumn.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
                if (onSingleWheelListener != null) {
                    onSingleWheelListener.onWheeled(index, texts.get(index));
                }
            }
        });
        column.setItems(texts, selectedIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
