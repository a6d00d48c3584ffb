/*
 * Checks typed values: e-mail, password, name, Brazilian phone and ZIP, CPF and CNPJ check digits,
 * birthdays, orders and change. suggestEmailDomain proposes a known domain for a mistyped one by
 * edit distance, and isBetterLocation compares two location readings. Most checks answer false for
 * null input instead of throwing.
 */
package com.ellenia.direto.utils

import android.location.Location
import android.util.Patterns
import com.ellenia.direto.model.PaymentOrder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ValidationUtil {

    /**
     * Two minutes in milliseconds, the gap past which one location reading counts as much newer or
     * much older than another.
     */
    private const val TWO_MINUTES = 1000 * 60 * 2

    /**
     * An address already on one of these domains gets no suggestion.
     */
    private val knownEmailDomains = listOf(
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "yahoo.com.br", "live.com",
            "icloud.com", "uol.com.br", "bol.com.br", "terra.com.br", "globo.com", "msn.com"
    )

    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
            !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isValidPassword(password: String?): Boolean = (password?.length ?: 0) >= 6

    @JvmStatic
    fun isSamePassword(password: String?, confirmation: String?): Boolean =
            !password.isNullOrEmpty() && password == confirmation

    @JvmStatic
    fun isValidName(name: String?): Boolean = (name?.trim()?.length ?: 0) >= 2

    // Brazilian phones: area code and 8 or 9 digits
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean {
        // Separators are ignored: "(11) 98765-4321" leaves 11 digits and passes.
        val digits = phone?.filter { it.isDigit() } ?: return false
        return digits.length == 10 || digits.length == 11
    }

    @JvmStatic
    fun isValidZip(zip: String?): Boolean = zip?.filter { it.isDigit() }?.length == 8

    @JvmStatic
    fun isValidNumber(number: String?): Boolean = !number.isNullOrBlank()

    @JvmStatic
    fun isValidDocument(document: String?): Boolean = isValidCpf(document) || isValidCnpj(document)

    @JvmStatic
    fun isValidCpf(cpf: String?): Boolean {
        val digits = cpf?.filter { it.isDigit() }?.map { it - '0' } ?: return false
        // A CPF made of one repeated digit, such as 111.111.111-11, passes the check-digit
        // arithmetic, so it is refused here.
        if (digits.size != 11 || digits.distinct().size == 1) {
            return false
        }
        val first = cpfCheckDigit(digits, 9)
        val second = cpfCheckDigit(digits, 10)
        return digits[9] == first && digits[10] == second
    }

    /**
     * Weights run from count+1 down to 2; the remainder of sum×10 by 11 is the digit, 10 mapping
     * to 0. For 529.982.247-25 the first nine digits give 295, 2950 % 11 = 2, matching digits[9].
     */
    private fun cpfCheckDigit(digits: List<Int>, count: Int): Int {
        var sum = 0
        for (i in 0 until count) {
            sum += digits[i] * (count + 1 - i)
        }
        val rest = (sum * 10) % 11
        return if (rest == 10) 0 else rest
    }

    @JvmStatic
    fun isValidCnpj(cnpj: String?): Boolean {
        val digits = cnpj?.filter { it.isDigit() }?.map { it - '0' } ?: return false
        if (digits.size != 14 || digits.distinct().size == 1) {
            return false
        }
        // The first check digit weighs the first 12 digits; the second weighs the first 13, the
        // first check digit included.
        val firstWeights = intArrayOf(5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
        val secondWeights = intArrayOf(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
        return digits[12] == cnpjCheckDigit(digits, firstWeights) && digits[13] == cnpjCheckDigit(digits, secondWeights)
    }

    private fun cnpjCheckDigit(digits: List<Int>, weights: IntArray): Int {
        var sum = 0
        for (i in weights.indices) {
            sum += digits[i] * weights[i]
        }
        // Remainders 0 and 1 give 0, any other r gives 11 − r: a sum of 101 leaves 2 and gives 9.
        val rest = sum % 11
        return if (rest < 2) 0 else 11 - rest
    }

    // A real date "dd/MM/yyyy" (or "yyyy-MM-dd") in the past, of someone under 120
    @JvmStatic
    fun isValidBirthday(birthday: String?): Boolean {
        if (birthday.isNullOrBlank()) {
            return false
        }
        // Any slash selects the day-first form; otherwise year-first is assumed.
        val pattern = if (birthday.contains("/")) "dd/MM/yyyy" else "yyyy-MM-dd"
        val date = try {
            // With lenient parsing off, a date like 31/02/2000 throws instead of rolling into
            // March.
            SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(birthday.trim())
        } catch (e: ParseException) {
            null
        } ?: return false
        val birth = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        val oldest = Calendar.getInstance().apply { add(Calendar.YEAR, -120) }
        // Both bounds are exclusive; today parses to its midnight, which is already before now, so
        // it passes.
        return birth.before(now) && birth.after(oldest)
    }

    @JvmStatic
    fun isValidOrder(order: PaymentOrder?): Boolean =
            order != null && ((order.paymentFormId ?: 0L) > 0L || order.card != null)

    // The money handed over must pay the total
    @JvmStatic
    fun isValidChange(total: Double?, moneyChange: Double?): Boolean =
            moneyChange != null && moneyChange >= (total ?: 0.0)

    // "someone@gmial.com" gives "someone@gmail.com"; null when the domain is known or not close to one
    @JvmStatic
    fun suggestEmailDomain(email: String?): String? {
        val at = email?.lastIndexOf('@') ?: return null
        // No suggestion when '@' is missing, first or last.
        if (at <= 0 || at == email.length - 1) {
            return null
        }
        // Only the domain is lowercased; the returned text keeps the typed local part.
        val domain = email.substring(at + 1).lowercase(Locale.ROOT)
        if (domain in knownEmailDomains) {
            return null
        }
        // minByOrNull keeps the first of equal distances, so ties go to the earlier domain in the
        // list.
        val closest = knownEmailDomains.minByOrNull { distance(domain, it) } ?: return null
        // "gmial.com" is two substitutions from "gmail.com", so it is suggested; three or more
        // edits give null.
        return if (distance(domain, closest) <= 2) email.substring(0, at + 1) + closest else null
    }

    /**
     * Levenshtein distance in a single row: costs[j] is the distance from the first i characters
     * of a to the first j of b, and previous carries the diagonal from the row before.
     */
    private fun distance(a: String, b: String): Int {
        val costs = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            var previous = costs[0]
            costs[0] = i
            for (j in 1..b.length) {
                val current = costs[j]
                costs[j] = minOf(costs[j] + 1, costs[j - 1] + 1, previous + if (a[i - 1] == b[j - 1]) 0 else 1)
                previous = current
            }
        }
        return costs[b.length]
    }

    // Whether the new fix is better than the current best (newer, or more accurate)
    @JvmStatic
    fun isBetterLocation(location: Location?, currentBestLocation: Location?): Boolean {
        if (location == null) {
            return false
        }
        if (currentBestLocation == null) {
            return true
        }
        val timeDelta = location.time - currentBestLocation.time
        val isSignificantlyNewer = timeDelta > TWO_MINUTES
        val isSignificantlyOlder = timeDelta < -TWO_MINUTES
        val isNewer = timeDelta > 0
        // More than two minutes newer always wins and more than two minutes older always loses,
        // whatever the accuracy.
        if (isSignificantlyNewer) {
            return true
        } else if (isSignificantlyOlder) {
            return false
        }
        // Accuracy is an error radius, so smaller is better; the difference is cut to whole units,
        // so 10.4 against 10.0 gives 0.
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        val isSignificantlyLessAccurate = accuracyDelta > 200
        val isFromSameProvider = location.provider == currentBestLocation.provider
        // Within two minutes, more accurate wins, and newer and not less accurate wins. Newer but
        // up to 200 worse wins only from the same provider: 30 s newer and 150 worse wins for
        // "gps" against "gps" but not against "network".
        return when {
            isMoreAccurate -> true
            isNewer && !isLessAccurate -> true
            else -> isNewer && !isSignificantlyLessAccurate && isFromSameProvider
        }
    }
}
