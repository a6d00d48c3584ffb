/*
 * Exposes an order-number label built from the R.string.order_number format and the order's id. A
 * null order puts the text "null" into the format.
 */
package com.ellenia.direto.holders.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.data.OrderData;
import com.ellenia.kandoSushi.R;

public final class OrderIdViewModel extends BaseViewModel {

    private final OrderData.OrderId orderId;
    public MutableLiveData<String> orderNumber;

    public OrderIdViewModel(OrderData.OrderId orderId) {
        this.orderId = orderId;

        orderNumber = new MutableLiveData<>();
        orderNumber.setValue(getApp().getResources().getString(R.string.order_number, String.valueOf(orderId != null ? orderId.id : null)));
    }
}
