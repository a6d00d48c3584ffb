/*
 * Maps payment brand keys to a drawable and a localized display name. The keys must match exactly,
 * with case and punctuation, so "Visa" or "visa_electron" fall through to the defaults. A null or
 * unknown key gives the pay_default icon but a null name. The two methods share the same 17 keys,
 * so a brand added to one switch needs adding to the other. Names are read from the
 * DeliveryApplication instance, which must exist when getCardName runs.
 */
package com.ellenia.direto.utils;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.kandoSushi.R;

public final class PaymentMethodUtil {
    /**
     * A single shared holder instance; both methods are static, so calls through this instance or
     * the class behave the same.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Private so the only instance is the one above.
         */
        private Companion() {}

        /**
         * Returns a drawable resource id and never fails: null and unmatched keys both give
         * R.drawable.pay_default.
         */
        public static int getCardIconRes(String cardName) {
            if (cardName == null) {
                return R.drawable.pay_default;
            }
            int i;
            // A string switch compares with equals, so a key with surrounding spaces or different
            // case does not match any case.
            switch (cardName) {
                case "alelo":
                    i = R.drawable.pay_alelo;
                    break;
                case "amex":
                    i = R.drawable.pay_amex;
                    break;
                case "banrisul":
                    i = R.drawable.pay_banrisul;
                    break;
                case "diners":
                    i = R.drawable.pay_diners;
                    break;
                case "discover":
                    i = R.drawable.pay_discover;
                    break;
                case "elo":
                    i = R.drawable.pay_elo;
                    break;
                // This key uses an underscore, while visa-electron uses a hyphen; both must stay
                // exactly as the incoming data spells them.
                case "greencard_refeicao":
                    i = R.drawable.pay_greencard_refeicao;
                    break;
                case "hipercard":
                    i = R.drawable.pay_hipercard;
                    break;
                case "maestro":
                    i = R.drawable.pay_maestro;
                    break;
                case "mastercard":
                    i = R.drawable.pay_mastercard;
                    break;
                // "money" maps to its own icon, so cash shares this lookup with the card brands.
                case "money":
                    i = R.drawable.pay_money;
                    break;
                case "rede":
                    i = R.drawable.pay_rede;
                    break;
                case "sodexo":
                    i = R.drawable.pay_sodexo;
                    break;
                case "ticket":
                    i = R.drawable.pay_ticket;
                    break;
                case "visa":
                    i = R.drawable.pay_visa;
                    break;
                case "visa-electron":
                    i = R.drawable.pay_visa_electron;
                    break;
                case "vr":
                    i = R.drawable.pay_vr;
                    break;
                // Any unlisted brand still gets a usable icon.
                default:
                    i = R.drawable.pay_default;
                    break;
            }
            return i;
        }

        /**
         * Returns the localized brand name, or null for a null or unmatched key, so callers need a
         * fallback text.
         */
        public static String getCardName(String cardName) {
            if (cardName == null) {
                return null;
            }
            String string;
            switch (cardName) {
                case "alelo":
                    // Each branch reads a fresh string from the application context, so the
                    // current locale's resources apply.
                    string = DeliveryApplication.getInstance().getString(R.string.pay_alelo_name);
                    break;
                case "amex":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_amex_name);
                    break;
                case "banrisul":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_banrisul_name);
                    break;
                case "diners":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_diners_name);
                    break;
                case "discover":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_discover_name);
                    break;
                case "elo":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_elo_name);
                    break;
                case "greencard_refeicao":
                    // This entry reads R.string.pay_greencard_refeicao, which lacks the _name
                    // suffix the other entries use; it is a distinct resource from the drawable of
                    // the same name.
                    string = DeliveryApplication.getInstance().getString(R.string.pay_greencard_refeicao);
                    break;
                case "hipercard":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_hipercard_name);
                    break;
                case "maestro":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_maestro_name);
                    break;
                case "mastercard":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_mastercard_name);
                    break;
                case "money":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_money_name);
                    break;
                case "rede":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_rede_name);
                    break;
                case "sodexo":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_sodexo_name);
                    break;
                case "ticket":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_ticket_name);
                    break;
                case "visa":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_visa_name);
                    break;
                case "visa-electron":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_visa_electron_name);
                    break;
                case "vr":
                    string = DeliveryApplication.getInstance().getString(R.string.pay_vr_name);
                    break;
                // Unlike getCardIconRes, an unknown key yields null here rather than a default.
                default:
                    string = null;
                    break;
            }
            return string;
        }
    }
}
