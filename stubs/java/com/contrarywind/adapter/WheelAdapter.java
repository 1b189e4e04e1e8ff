// Stand-in for contrarywind Android-PickerView's WheelAdapter (not served): the wheel's items.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
