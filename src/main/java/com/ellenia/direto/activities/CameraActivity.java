package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

/** Hosts the card scan screen (the fragment named in "fragment_name"). */
public final class CameraActivity extends DeliveryActivity {
}
