/*
 * Drives the real options and pizza view models against the seeded menu, fetched through the app's
 * webservices. Helper methods find rows of the OptionsData list by name. Prices, amount and state
 * are read from LiveData right after each tap; only the pizza's items are waited for.
 */
package com.ellenia.direto.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.adapters.PizzaItemAdapter;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.entity.Category;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.model.entity.Pizza;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.data.OptionsData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The rules under the options screen and the pizza builder: property maximum, prices and amount */
public class ItemOptionsRulesTest extends AppTest {

    /**
     * Tolerance for comparing double prices, since sums such as 39.90 + 49.90 are not exact in
     * binary.
     */
    private static final double CENT = 0.001;

    /** A seeded menu item, as the menu call answers it */
    private static Item menuItem(String name) {
        // Blocks on the first menu emission and searches every category for an exact name match.
        for (Category category : DeliveryApplication.getInstance().getWebservices()
                .storeMenu(AppSettings.Companion.getDefault().getBrand(), "kando-sushi-paulista").toBlocking().first().getCategories()) {
            for (Item item : category.getItems()) {
                if (name.equals(item.getName())) return item;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static ItemOptionsViewModel optionsOf(Item item) {
        ItemOptionsViewModel model = new ItemOptionsViewModel();
        Bundle extras = new Bundle();
        extras.putParcelable("item", item);
        // The item goes in as the "item" extra. The Robolectric activity is built but not created.
        model.onActivityCreated(Robolectric.buildActivity(Activity.class).get(), extras);
        return model;
    }

    /** Taps the option of that name */
    private static void tap(OptionsViewModel model, String option) {
        for (OptionsData row : model.getOptionsData().getValue()) {
            // Property rows are skipped. The first option row with that name is tapped, together
            // with its property.
            if (row instanceof OptionsData.Option && option.equals(((OptionsData.Option) row).getOption().getName())) {
                model.onOptionClicked(((OptionsData.Option) row).getProperty(), ((OptionsData.Option) row).getOption());
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The options shown checked, and those that can't be tapped */
    private static List<String> options(OptionsViewModel model, boolean checked) {
        List<String> names = new ArrayList<>();
        for (OptionsData row : model.getOptionsData().getValue()) {
            if (row instanceof OptionsData.Option) {
                OptionsData.Option option = (OptionsData.Option) row;
                // true lists the ticked options and false lists the disabled ones, so the two
                // calls give separate lists, not complements of each other.
                if (checked ? option.isChecked() : !option.isEnabled()) names.add(option.getOption().getName());
            }
        }
        return names;
    }

    private static OptionsData.Property property(OptionsViewModel model, String name) {
        for (OptionsData row : model.getOptionsData().getValue()) {
            if (row instanceof OptionsData.Property && name.equals(((OptionsData.Property) row).getProperty().getName())) {
                return (OptionsData.Property) row;
            }
        }
        throw new AssertionError("no property " + name);
    }

    @Test
    public void propertiesKeepTheirMaximumAndThePriceCountsOptionsAndQuantity() {
        // Sauces: up to 2 of 3; a third is refused and the others can't be tapped
        ItemOptionsViewModel tuna = optionsOf(menuItem("Tuna roll (8)"));
        assertEquals(18.5, tuna.getPrice().getValue(), CENT);
        tap(tuna, "Tare");
        tap(tuna, "Spicy mayo");
        tap(tuna, "Shoyu");
        assertEquals(List.of("Tare", "Spicy mayo"), options(tuna, true));
        assertEquals(List.of("Shoyu"), options(tuna, false));
        assertEquals(2, property(tuna, "Sauces").getCount());
        // Dropping Spicy mayo below leaves 20.0, so Tare adds 1.5 to the 18.5 base and Spicy mayo
        // adds 2.0: 18.5 + 1.5 + 2.0 = 22.0. The refused Shoyu adds nothing.
        assertEquals(22.0, tuna.getPrice().getValue(), CENT);
        // Dropping one frees the others; the amount multiplies the whole, never below 1
        tap(tuna, "Spicy mayo");
        assertEquals(List.of(), options(tuna, false));
        tuna.increaseAmount();
        tuna.increaseAmount();
        // Amount 3 after two increases gives 3 × 20.0 = 60.0.
        assertEquals(60.0, tuna.getPrice().getValue(), CENT);
        tuna.decreaseAmount();
        tuna.decreaseAmount();
        tuna.decreaseAmount();
        assertEquals(1, (int) tuna.getAmount().getValue());
        // Three decreases from 3 stop at 1, so the price is back to 1 × 20.0.
        assertEquals(20.0, tuna.getPrice().getValue(), CENT);
    }

    /** The pizza's price for salmon (49.90) and shrimp (54.90) over its base (39.90), by the rules other than the seed's MAX, on both screens */
    @Test
    public void twoFlavoursArePricedByEachRuleOnTheFlavoursAndOptionsScreensAndAThirdIsRefused() {
        AppSettings.Companion.getDefault().setStoreEncoded("kando-sushi-paulista");
        String[] rules = {"SUM", "MIN", "AVERAGE"};
        // Prices match the rules by index: SUM 39.90 + 49.90 + 54.90 = 144.70, MIN 39.90 + 49.90 =
        // 89.80, AVERAGE 39.90 + (49.90 + 54.90) / 2 = 92.30.
        double[] prices = {144.7, 89.8, 92.3};
        for (int i = 0; i < rules.length; i++) {
            // A new view model is built for each rule, so flavours chosen in one round do not
            // carry into the next.
            PizzaItemsViewModel flavors = new PizzaItemsViewModel();
            Bundle extras = new Bundle();
            extras.putParcelable("item", menuItem("Pizza (up to 2 flavors)"));
            flavors.onActivityCreated(Robolectric.buildActivity(Activity.class).get(), extras);
            waitUntil("the pizza loads", () -> flavors.getItems().getValue() != null);
            Pizza pizza = flavors.getPizza();
            // The rule is set on the loaded pizza's own setting before any flavour is tapped,
            // replacing the one that came from the seed.
            pizza.getItem().getPizzaSetting().setCalculationTypeString(rules[i]);
            // Taps go through the adapter's listener, as a tap on one of its rows would.
            PizzaItemAdapter adapter = new PizzaItemAdapter(flavors);
            adapter.getListener().onItemClicked(pizza.getSavoryItems().get(0));
            adapter.getListener().onItemClicked(pizza.getSavoryItems().get(1));
            adapter.getListener().onItemClicked(pizza.getSweetItems().get(0));
            // The third tap, on a sweet flavour, is refused: the state becomes MaxFlavorsReached
            // and the two savoury flavours stay.
            assertEquals(PizzaItemsViewModel.State.MaxFlavorsReached, flavors.getState().getValue());
            assertEquals(2, pizza.getFlavors().size());
            assertEquals(rules[i], prices[i], flavors.getTotal().getValue(), CENT);

            PizzaOptionsViewModel options = new PizzaOptionsViewModel();
            Bundle optionsExtras = new Bundle();
            // The options screen receives this same Pizza object, so it must reach the same total.
            // Amount 2 then doubles that total.
            optionsExtras.putParcelable("param_pizza", pizza);
            options.onActivityCreated(Robolectric.buildActivity(Activity.class).get(), optionsExtras);
            assertEquals(rules[i], prices[i], options.getPrice().getValue(), CENT);
            options.increaseAmount();
            assertEquals(rules[i], 2 * prices[i], options.getPrice().getValue(), CENT);
        }
    }
}
