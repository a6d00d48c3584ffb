/*
 * Calls ValidationUtil, the InputMask subclasses and two date converters directly with literal
 * values, with no screen in between, so each assertion pins a rule or mask to one edge case.
 */
package com.ellenia.direto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.extensions.StringExtensionsKt;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The rules the login, sign-up and profile forms check and the masks their fields type through */
public class AccountRulesTest extends AppTest {

    @Test
    public void emailPasswordDocumentPhoneAndBirthdayValidations() {
        assertTrue(ValidationUtil.isValidEmail(" maria@example.com "));
        assertFalse(ValidationUtil.isValidEmail("maria@example"));
        assertFalse(ValidationUtil.isValidEmail("maria.example.com"));
        assertFalse(ValidationUtil.isValidEmail(""));
        // A typo in a known domain gets the corrected address back. An address that is already
        // right gets null, which means no suggestion.
        assertEquals("joana@gmail.com", ValidationUtil.suggestEmailDomain("joana@gmial.com"));
        assertNull(ValidationUtil.suggestEmailDomain("joana@gmail.com"));

        // Six characters pass and five fail, which puts the minimum length at six.
        assertTrue(ValidationUtil.isValidPassword("secret"));
        assertFalse(ValidationUtil.isValidPassword("short"));
        assertTrue(ValidationUtil.isSamePassword("secret123", "secret123"));
        assertFalse(ValidationUtil.isSamePassword("secret123", "secret124"));

        assertTrue(ValidationUtil.isValidDocument("529.982.247-25"));
        assertTrue(ValidationUtil.isValidDocument("11144477735"));
        assertFalse("a wrong check digit", ValidationUtil.isValidDocument("529.982.247-24"));
        // The check digits alone would accept this number. Nine 1s weighted from 10 down to 2 sum
        // to 54, and 54 mod 11 = 10 gives the digit 11 − 10 = 1. The second digit also comes to 1,
        // so repeated digits need their own rule.
        assertFalse("one digit repeated", ValidationUtil.isValidDocument("111.111.111-11"));
        assertFalse(ValidationUtil.isValidDocument("529.982.247"));
        assertTrue("a company's CNPJ", ValidationUtil.isValidDocument("11.222.333/0001-81"));
        assertFalse(ValidationUtil.isValidDocument("11.222.333/0001-80"));

        // The area code in parentheses is required; 9-digit and 8-digit numbers both pass.
        assertTrue(ValidationUtil.isValidPhone("(11) 98888-7777"));
        assertTrue(ValidationUtil.isValidPhone("(11) 3333-4444"));
        assertFalse(ValidationUtil.isValidPhone("98888-7777"));

        assertTrue(ValidationUtil.isValidBirthday("1992-03-15"));
        assertTrue(ValidationUtil.isValidBirthday("15/03/1992"));
        assertFalse("no 31 February", ValidationUtil.isValidBirthday("1992-02-31"));
        // Tomorrow is taken from the clock and formatted with Locale.US, so this case holds on any
        // day and under any default locale.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse("not born yet", ValidationUtil.isValidBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime())));
        assertFalse(ValidationUtil.isValidBirthday("1850-01-01"));
    }

    @Test
    public void phoneDocumentAndBirthdayMasksAndTheDatesSentAndShown() {
        InputMask phone = new InputMask.Telephone();
        assertEquals("(11) 98888-7777", phone.format("11988887777"));
        assertEquals("(11) 3333-4444", phone.format("1133334444"));
        assertEquals("(11) 9", phone.format("119"));
        // The mask characters are removed, and so is the trailing 0 past the eleventh digit.
        assertEquals("11988887777", phone.strip("(11) 98888-7777 0"));
        // The CPF mask likewise keeps 11 digits, dropping the last of the twelve typed.
        assertEquals("123.456.789-09", new InputMask.CPF().format("123456789091"));
        InputMask birthday = new InputMask.Birthday();
        assertEquals("15/03/1992", birthday.format("15031992"));
        assertEquals("15/03", birthday.format("1503"));

        // typed dd/MM/yyyy goes to the server as yyyy-MM-dd; the server's date-time shows as dd/MM/yyyy
        assertEquals("1992-03-15", StringExtensionsKt.toApiDate("15/03/1992"));
        assertNull(StringExtensionsKt.toApiDate("15/03"));
        assertEquals("15/03/1992", DateHelper.INSTANCE.reformatDate("1992-03-15T00:00:00"));
    }
}
