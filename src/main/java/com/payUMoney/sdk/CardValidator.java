/*
 * Runs the Luhn check from the rightmost digit, doubling every second digit and taking 9 off any
 * result above 9; for example "79927398713" sums to 70 and passes.
 */
package com.payUMoney.sdk;

/**
 * Checks a card number by its Luhn check digit.
 */
public class CardValidator {

    public static boolean isValidCardNumber(String number) {
        // Empty text, spaces or dashes fail here.
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
