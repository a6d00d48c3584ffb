/*
 * A final activity that adds nothing of its own to DeliveryActivity.
 */
package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

public final class BrandActivity extends DeliveryActivity {
}
