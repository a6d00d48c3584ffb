/*
 * Declares four pairs of checkout dialog callbacks: order done, fee changed, payment error and
 * missing user fields.
 */
package com.ellenia.direto.interfaces;

import com.ellenia.direto.model.wrapper.MissingField;

import java.util.List;
import java.util.Map;

// Each implementer writes one name of every pair; the other name forwards to it.
public interface CheckoutDialogMakerInterface {

    /**
     * If an implementer overrides neither name of a pair, a call bounces between the two defaults
     * until a StackOverflowError.
     */
    default void openPaymentForOrder(long orderId) {
        showCheckoutDone(orderId);
    }

    default void showCheckoutDone(long orderId) {
        openPaymentForOrder(orderId);
    }

    /**
     * Both error pairs pass the text map through unchanged.
     */
    default void showFeeChangedDialog(Map<String, CharSequence> textFields) {
        showFeeMismatchError(textFields);
    }

    default void showFeeMismatchError(Map<String, CharSequence> textFields) {
        showFeeChangedDialog(textFields);
    }

    default void showPaymentErrorDialog(Map<String, CharSequence> textFields) {
        showError(textFields);
    }

    default void showError(Map<String, CharSequence> textFields) {
        showPaymentErrorDialog(textFields);
    }

    default void showMissingFields(List<MissingField> missingFields) {
        showFillAdditionalUserInfo(missingFields);
    }

    default void showFillAdditionalUserInfo(List<MissingField> missingFields) {
        showMissingFields(missingFields);
    }
}
