/*
 * Maps a card number to a brand code by testing its prefixes in a fixed order, and getCardIcon
 * turns that code into the matching drawable, falling back to the generic card image. The first
 * branch that matches wins, so the order decides overlaps: "6011" reaches the RUPAY test ("60")
 * before the wider MAES test ("6"), and "5081" is RUPAY while "5012" is MAES.
 */
package com.payUMoney.sdk;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Tells a card's brand from its leading digits, as the bank codes the payment requests carry.
 */
public class CardTypeUtils {

    /** The brand code of the number, or defaultType when no brand matches. */
    public static String getCardType(String number, String defaultType) {
        // Spaces are removed so grouped input such as "4111 1111" still matches; a null number
        // becomes empty and falls through to defaultType.
        String digits = number == null ? "" : number.replace(" ", "");
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return "AMEX";
        } else if (digits.matches("3(0[0-5]|[68]).*")) {
            return "DINR";
        } else if (digits.startsWith("35")) {
            return "JCB";
        } else if (digits.startsWith("4")) {
            return "VISA";
        } else if (digits.matches("(5[1-5]|2[2-7]).*")) {
            return "MAST";
        } else if (digits.matches("(508|60|65|81|82).*")) {
            return "RUPAY";
        } else if (digits.matches("(50|5[6-9]|6).*")) {
            return "MAES";
        }
        return defaultType;
    }

    public static Drawable getCardIcon(Resources resources, String number) {
        // Passing "" as the default means an unmatched number keeps the generic card icon.
        String type = getCardType(number, "");
        int icon = R.drawable.card;
        if (type.equals("AMEX")) {
            icon = R.drawable.card_amex;
        } else if (type.equals("DINR")) {
            icon = R.drawable.card_diner;
        } else if (type.equals("JCB")) {
            icon = R.drawable.card_jcb;
        } else if (type.equals("VISA")) {
            icon = R.drawable.card_visa;
        } else if (type.equals("MAST")) {
            icon = R.drawable.card_master;
        } else if (type.equals("RUPAY")) {
            icon = R.drawable.card_rupay;
        } else if (type.equals("MAES")) {
            icon = R.drawable.card_maestro;
        }
        return resources.getDrawable(icon);
    }
}
