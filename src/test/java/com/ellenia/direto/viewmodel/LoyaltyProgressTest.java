/*
 * Builds loyalty programs and steps in memory and reads what two view models make of them. card()
 * wraps a program in a LoyaltyViewModel for its bar, and redeemText() hands one to
 * PromotionsViewModel's loyalty observer for the redeem text. Whether a bar shows also depends on
 * the logged user, so one is saved first and logged out before the last check.
 */
package com.ellenia.direto.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.model.entity.LoyaltyProgram;
import com.ellenia.direto.model.entity.LoyaltyProgramInfo;
import com.ellenia.direto.model.entity.LoyaltySteps;
import com.ellenia.direto.model.entity.User;
import com.ellenia.direto.model.entity.wrapper.LoyaltyProgramInfoWithSteps;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.data.PromotionData;
import com.ellenia.direto.widgets.DoubleProgressBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules of the loyalty card: the steps and progress on its bar, and the text of the rewards to come */
public class LoyaltyProgressTest extends AppTest {

    @Test
    public void progressBarStepsAndRewardsText() {
        // A blank user with a token is saved so the bar can show. The same card after the logout
        // at the end shows no bar.
        new UserRepository().saveLoggedUser(new User(), "token-1", null);

        // Progressive: a reward at each step, a plain marker at the other orders up to the goal
        LoyaltyViewModel progressive = card(program("progressive", 4, step(0, "fixed_value", "5"), step(2, "percentage", "10"),
                step(4, "shipping", null)), 3);
        DoubleProgressBar.ProgressData data = progressive.getProgress().getValue();
        // Progress and total come as doubles: 3 orders made out of a goal of 4.
        assertEquals(3.0, data.getProgress(), 0);
        assertEquals(4.0, data.getTotal(), 0);
        // Reward keys are step numbers as doubles, so 0.0 is the first order, and step 0's text
        // names the first order rather than a number.
        assertEquals(Map.of(0.0, "First order: R$5.00", 2.0, "Order 2: 10%", 4.0, "Order 4: Free delivery"), data.getRewardsSteps());
        assertEquals(List.of(1.0, 3.0), data.getCommonSteps());
        assertTrue(progressive.isActive().getValue());

        // Returning: the reward at the goal, a marker at every order before it
        data = card(program("returning", 4, step(4, "fixed_value", "20")), 2).getProgress().getValue();
        assertEquals(Map.of(4.0, "R$20.00 off"), data.getRewardsSteps());
        // Markers cover 0 up to one below the goal, whatever the progress is (2 here).
        assertEquals(List.of(0.0, 1.0, 2.0, 3.0), data.getCommonSteps());

        // A minimum-value program has no bar
        assertFalse(card(program("spent_money_minimum_value", 50), 0).isActive().getValue());

        assertEquals("Now you can redeem amazing rewards on your first order", redeemText(program("progressive", 1, step(0, "percentage", "10"))));
        // Step 0 gives the "first order" part, and later steps follow as ordinals. The next case,
        // with no step 0, starts straight at "after".
        assertEquals("Now you can redeem amazing rewards on your first order and after the 2º e 4º pedido!",
                redeemText(program("progressive", 4, step(0, "percentage", "10"), step(2, "percentage", "10"), step(4, "percentage", "10"))));
        assertEquals("Now you can redeem amazing rewards after 3º, 5º e 8º pedido!",
                redeemText(program("progressive", 8, step(3, "percentage", "5"), step(5, "percentage", "5"), step(8, "percentage", "5"))));
        // Types with no steps describe the goal instead: an order count for returning, an amount
        // of money for accumulated value.
        assertEquals("Now you can redeem amazing rewards after placing 4 orders", redeemText(program("returning", 4)));
        assertEquals("Now you can redeem amazing rewards after accumulating R$100.00 in orders", redeemText(program("spent_money_accumulated_value", 100)));

        // Logged out: no bar
        new UserRepository().logout();
        assertFalse(card(program("returning", 4, step(4, "fixed_value", "20")), 2).isActive().getValue());
    }

    private static LoyaltyViewModel card(LoyaltyProgram program, int progress) {
        LoyaltyProgramInfo info = new LoyaltyProgramInfo();
        info.setLoyaltyProgram(program);
        info.setActive(true);
        info.setProgress(progress);
        LoyaltyViewModel viewModel = new LoyaltyViewModel(new PromotionData.Loyalty(info));
        // Idling the main looper runs the posted work, so the view model's LiveData holds its
        // values before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    private static String redeemText(LoyaltyProgram program) {
        AppSettings.getDefault().setStoreEncoded(null);
        PromotionsViewModel promotions = new PromotionsViewModel();
        LoyaltyProgramInfo info = new LoyaltyProgramInfo();
        info.setLoyaltyProgram(program);
        // Calls the view model's loyalty observer directly with the program and its steps, with no
        // repository behind it.
        new PromotionsViewModelObserveLoyaltyClosure(promotions).onChanged(new LoyaltyProgramInfoWithSteps(info, program.getSteps()));
        return promotions.getRedeemText();
    }

    private static LoyaltyProgram program(String type, double goal, LoyaltySteps... steps) {
        LoyaltyProgram program = new LoyaltyProgram();
        program.setBaseCountTypeString(type);
        program.setValueBaseCount(goal);
        // Every program built here has the same program-level benefit, a fixed 20; only the type,
        // goal and steps vary.
        program.setBenefitTypeString("fixed_value");
        program.setBenefitValueString("20");
        // Copied into an ArrayList so the program gets a mutable list, not the immutable one that
        // List.of returns.
        List<LoyaltySteps> list = new ArrayList<>(List.of(steps));
        program.setSteps(list);
        return program;
    }

    private static LoyaltySteps step(int step, String type, String value) {
        LoyaltySteps loyaltyStep = new LoyaltySteps();
        loyaltyStep.setStep(step);
        loyaltyStep.setBenefitTypeString(type);
        loyaltyStep.setBenefitValueString(value);
        return loyaltyStep;
    }
}
