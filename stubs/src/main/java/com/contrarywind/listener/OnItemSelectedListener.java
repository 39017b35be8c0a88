// A stand-in for WheelView's (com.contrarywind:wheelview) OnItemSelectedListener: the item a wheel stopped on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
