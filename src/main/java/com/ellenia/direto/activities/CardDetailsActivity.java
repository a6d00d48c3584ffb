package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

/** Hosts the new card and saved card screens (the fragment named in "fragment_name"). */
public final class CardDetailsActivity extends DeliveryActivity {
}
