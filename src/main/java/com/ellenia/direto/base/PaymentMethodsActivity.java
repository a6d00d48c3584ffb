package com.ellenia.direto.base;

/** Hosts the pay-on-delivery screen (the fragment named in "fragment_name") and hands its result to the cart. */
public final class PaymentMethodsActivity extends DeliveryActivity {
}
