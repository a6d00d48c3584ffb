/*
 * A DeliveryActivity whose finish plays the bottom_down animation on the closing screen and no
 * animation on the screen beneath it.
 */
package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

public final class PizzaItemsActivity extends DeliveryActivity {
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, com.ellenia.kandoSushi.R.anim.bottom_down);
    }
}
