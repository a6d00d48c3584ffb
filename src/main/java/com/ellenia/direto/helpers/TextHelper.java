/*
 * Formats values for display. It formats money and percentages for the default locale, picks the
 * first non-empty string, and groups document digits with punctuation. formatDocument sends inputs
 * of up to 11 digits to formatCpf and lays longer ones out as 2.3.3/4-2.
 */
package com.ellenia.direto.helpers;

import android.content.Context;

import com.ellenia.kandoSushi.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TextHelper {

    /**
     * The currency code comes from the R.string.currency resource, while grouping and symbol
     * placement follow the default locale. The result always has exactly two decimals.
     */
    public static String formatCurrency(Context context, Double money) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(context.getString(R.string.currency)));
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        return format.format(money);
    }

    public static String formatPercent(Context context, Double money) {
        // A percent instance multiplies by 100, so 0.125 becomes "12.5%" in an English locale. It
        // shows up to two decimals but needs none.
        NumberFormat format = NumberFormat.getPercentInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(context.getString(R.string.currency)));
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);
        return format.format(money);
    }

    /**
     * Skips null and empty entries; returns "" when every entry is skipped or no arguments are
     * passed.
     */
    public static String firstNonEmpty(String... terms) {
        for(String term : terms) {
            if(term == null || term.isEmpty()) continue;
            return term;
        }
        return "";
    }

    /**
     * Keeps only the digits. For example, "12.345.678/0001-95" has 14 digits and becomes
     * "12.345.678/0001-95"; digits past the 14th are dropped.
     */
    public static String formatDocument(String input) {
        String cloneInput = input.replaceAll("[^0-9]", "");

        if(cloneInput.length() <= 11) {
            return formatCpf(cloneInput);
        }

        cloneInput = cloneInput.replaceAll("[^0-9]", "");

        String item1 = cloneInput.substring(0, Math.min(2, cloneInput.length()));
        String item2 = cloneInput.length() > 2 ? cloneInput.substring(2, Math.min(5, cloneInput.length())) : "";
        String item3 = cloneInput.length() > 5 ? cloneInput.substring(5, Math.min(8, cloneInput.length())) : "";
        String item4 = cloneInput.length() > 8 ? cloneInput.substring(8, Math.min(12, cloneInput.length())) : "";
        String item5 = cloneInput.length() > 12 ? cloneInput.substring(12, Math.min(14, cloneInput.length())) : "";

        String result = "";
        result += item1;

        if(!item2.isEmpty()) result += "." + item2;
        if(!item3.isEmpty()) result += "." + item3;
        if(!item4.isEmpty()) result += "/" + item4;
        if(!item5.isEmpty()) result += "-" + item5;

        return result;
    }

    /**
     * Groups up to 11 digits as 3.3.3-2, so "12345678901" becomes "123.456.789-01". A partial
     * input such as "12345" becomes "123.45".
     */
    public static String formatCpf(String input) {
        input = input.replaceAll("[^0-9]", "");

        String item1 = input.substring(0, Math.min(3, input.length()));
        String item2 = input.length() > 2 ? input.substring(3, Math.min(6, input.length())) : "";
        String item3 = input.length() > 5 ? input.substring(6, Math.min(9, input.length())) : "";
        String item4 = input.length() > 8 ? input.substring(9, Math.min(11, input.length())) : "";

        String result = "";
        result += item1;

        if(!item2.isEmpty()) result += "." + item2;
        if(!item3.isEmpty()) result += "." + item3;
        if(!item4.isEmpty()) result += "-" + item4;

        return result;
    }
}
