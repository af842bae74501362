/*
 * Single-method callback that receives the selected index from a picker wheel.
 */
package me.almeza.kandroid.util.pickerView;

public interface OnItemSelectedListener {
    /**
     * index,代表第几个滚轮的选中条目;
     */
    void onItemSelected(int index);
}
