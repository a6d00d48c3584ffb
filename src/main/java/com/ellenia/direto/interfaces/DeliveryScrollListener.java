/*
 * A callback that receives a vertical scroll position as an int.
 */
package com.ellenia.direto.interfaces;

public interface DeliveryScrollListener {

    void onScroll(int scrollY);
}
