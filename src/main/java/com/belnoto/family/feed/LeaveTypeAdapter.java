/*
 * Serves a fixed string array to a wheel picker. The count is the array length and getItem indexes
 * the array directly, so an out-of-range index throws.
 */
package com.belnoto.family.feed;

import com.contrarywind.adapter.WheelAdapter;

/** The leave type names on LeaveTypeDialog's wheel. */
public class LeaveTypeAdapter implements WheelAdapter<String> {

    private final String[] items;

    public LeaveTypeAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index];
    }
}
