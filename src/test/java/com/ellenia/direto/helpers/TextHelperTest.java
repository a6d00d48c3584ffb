/*
 * Checks TextHelper's document and currency formatting. Eleven digits are formatted as a CPF and
 * fourteen as a CNPJ. Input that is already punctuated gives the same result, and shorter input is
 * punctuated only as far as its digits reach.
 */
package com.ellenia.direto.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * A plain android.app.Application replaces the app's own application class for these checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextHelperTest {

    @Test
    public void formatsCpfAndCnpjFromDigitsOrPunctuatedInput() {
        assertEquals("123.456.789-01", TextHelper.formatDocument("12345678901"));
        assertEquals("12.345.678/0001-95", TextHelper.formatDocument("12345678000195"));
        assertEquals("123.456.789-01", TextHelper.formatDocument("123.456.789-01"));
        assertEquals("12.345.678/0001-95", TextHelper.formatDocument("12.345.678/0001-95"));
    }

    @Test
    public void formatsAShortInputAsFarAsItGoes() {
        assertEquals("12", TextHelper.formatDocument("12"));
        // Five digits follow the CPF pattern up to the first dot: 123, then .45.
        assertEquals("123.45", TextHelper.formatDocument("12345"));
        assertEquals("123.456.7", TextHelper.formatCpf("1234567"));
    }

    @Test
    public void formatsMoneyInTheCurrencyOfTheResources() {
        // Locale.US fixes the separators as in 1,234.50, yet the expected symbol is R$, so the
        // currency does not follow the locale.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("R$1,234.50", TextHelper.formatCurrency(context, 1234.5));
    }
}
