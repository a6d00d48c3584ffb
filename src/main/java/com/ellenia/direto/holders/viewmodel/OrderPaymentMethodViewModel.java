/*
 * Turns one payment method into four display LiveData fields. The values are set with postValue,
 * so observers see them only after the main thread runs the posted updates. The constructor
 * dereferences the argument, so it must not be null.
 */
package com.ellenia.direto.holders.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.data.OrderData;
import com.ellenia.kandoSushi.R;

public final class OrderPaymentMethodViewModel extends BaseViewModel {

    private final OrderData.OrderPaymentMethod paymentMethod;

    public final MutableLiveData<String> cardEnd;
    public final MutableLiveData<String> paymentInfo;
    public final MutableLiveData<Integer> installments;
    public final MutableLiveData<String> paymentMethodName;

    public OrderPaymentMethodViewModel(OrderData.OrderPaymentMethod OrderPaymentMethod) {
        this.paymentMethod = OrderPaymentMethod;

        this.cardEnd = new MutableLiveData<>();
        this.paymentInfo = new MutableLiveData<>();
        this.installments = new MutableLiveData<>();
        this.paymentMethodName = new MutableLiveData<>();

        // Online is checked first, so an online method shows the online label even when takeout is
        // also set. Otherwise the label is takeout, or else delivery.
        this.paymentMethodName.postValue(this.paymentMethod.online
            ? getApp().getResources().getString(R.string.online_payment)
            : (this.paymentMethod.takeout
                ? getApp().getResources().getString(R.string.payment_on_takeout)
                : getApp().getResources().getString(R.string.payment_on_delivery)));

        this.paymentInfo.postValue(OrderPaymentMethod.info);
        this.installments.postValue(OrderPaymentMethod.installments);

        // Without last digits, cardEnd never gets a value and its observers receive nothing.
        if(OrderPaymentMethod.cardLastDigits != null) {
            this.cardEnd.postValue(getApp().getResources().getString(R.string.card_end, OrderPaymentMethod.cardLastDigits));
        }
    }
}
