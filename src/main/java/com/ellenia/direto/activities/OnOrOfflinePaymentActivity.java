package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

/** Hosts the online-or-offline payment choice (the fragment named in "fragment_name"). */
public final class OnOrOfflinePaymentActivity extends DeliveryActivity {
}
