package com.gui;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * The one big integer amount of the game (gold and every price or output). Immutable: every
 * operation returns a new Gold. Products with fractions are floored. toString gives plain digits;
 * format gives a short text with a unit (a..z = 10^3..10^78, then aa..zz), which the String
 * constructor parses back.
 */
public class Gold {
    private final BigInteger value;

    public Gold(long value) {
        this(BigInteger.valueOf(value));
    }

    public Gold(Gold other) {
        this(other.value);
    }

    /**
     * Plain digits ("12345"), a decimal ("1.5") or a number with a unit ("12.34b", "10ai").
     */
    public Gold(String text) {
        this(parse(text));
    }

    private Gold(BigInteger value) {
        this.value = value;
    }

    private static BigInteger parse(String text) {
        String s = text == null ? "" : text.trim();
        int end = s.length();
        while (end > 0 && Character.isLetter(s.charAt(end - 1))) end--;
        String unit = s.substring(end).toLowerCase();
        String number = s.substring(0, end);
        if (number.isEmpty() || number.equals("-")) return BigInteger.ZERO;
        BigDecimal d = new BigDecimal(number);
        if (!unit.isEmpty()) d = d.scaleByPowerOfTen(3 * unitIndex(unit));
        return d.setScale(0, RoundingMode.FLOOR).toBigInteger();
    }

    private static int unitIndex(String unit) {
        if (unit.length() == 1) return unit.charAt(0) - 'a' + 1;
        return 27 + (unit.charAt(0) - 'a') * 26 + (unit.charAt(1) - 'a');
    }

    private static String unitName(int index) {
        if (index <= 26) return String.valueOf((char) ('a' + index - 1));
        int i = index - 27;
        return "" + (char) ('a' + i / 26) + (char) ('a' + i % 26);
    }

    /** A float widened to double keeps its short decimal form, so 0.29f counts as 0.29. */
    private static BigDecimal decimal(double d) {
        float f = (float) d;
        return f == d ? new BigDecimal(Float.toString(f)) : BigDecimal.valueOf(d);
    }

    private static Gold floor(BigDecimal d) {
        return new Gold(d.setScale(0, RoundingMode.FLOOR).toBigInteger());
    }

    public Gold add(Gold other) {
        return new Gold(value.add(other.value));
    }

    public Gold plus(Gold other) {
        return add(other);
    }

    public Gold subtract(Gold other) {
        return new Gold(value.subtract(other.value));
    }

    public Gold minus(Gold other) {
        return subtract(other);
    }

    public Gold multiply(long factor) {
        return new Gold(value.multiply(BigInteger.valueOf(factor)));
    }

    public Gold multiply(double factor) {
        return floor(new BigDecimal(value).multiply(decimal(factor)));
    }

    public Gold scale(float factor) {
        return multiply((double) factor);
    }

    /**
     * Integer quotient; a zero divisor gives 0.
     */
    public Gold divide(Gold divisor) {
        if (divisor.value.signum() == 0) return new Gold(0);
        return new Gold(value.divide(divisor.value));
    }

    /**
     * This amount taken as output per second, over the given seconds.
     */
    public Gold getOutputAt(int seconds) {
        return multiply(seconds);
    }

    public boolean isAtLeast(long amount) {
        return value.compareTo(BigInteger.valueOf(amount)) >= 0;
    }

    public boolean isAtLeast(Gold other) {
        return value.compareTo(other.value) >= 0;
    }

    public boolean atLeast(Gold other) {
        return isAtLeast(other);
    }

    public boolean isAtLeastAmount(String amount) {
        return isAtLeast(new Gold(amount));
    }

    public boolean isAtMost(Gold other) {
        return value.compareTo(other.value) <= 0;
    }

    public boolean isGreaterThan(long amount) {
        return value.compareTo(BigInteger.valueOf(amount)) > 0;
    }

    public boolean isGreaterThan(Gold other) {
        return value.compareTo(other.value) > 0;
    }

    public boolean greaterThan(long amount) {
        return isGreaterThan(amount);
    }

    public boolean exceeds(long amount) {
        return isGreaterThan(amount);
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    /**
     * other / this as a float; 0 when this is 0.
     */
    public float ratioTo(Gold other) {
        if (value.signum() == 0) return 0;
        return new BigDecimal(other.value).divide(new BigDecimal(value), 6, RoundingMode.HALF_UP).floatValue();
    }

    public float ratioOf(Gold other) {
        return ratioTo(other);
    }

    /**
     * Below 1000 the plain digits; above, at most 5 significant digits and a unit, e.g.
     * 123456789 gives "123.45b". Digits are cut, not rounded.
     */
    public String format() {
        String digits = value.abs().toString();
        String sign = value.signum() < 0 ? "-" : "";
        if (digits.length() <= 3) return sign + digits;
        int index = (digits.length() - 1) / 3;
        int head = digits.length() - 3 * index;
        String fraction = digits.substring(head, head + 2);
        while (fraction.endsWith("0")) fraction = fraction.substring(0, fraction.length() - 1);
        return sign + digits.substring(0, head) + (fraction.isEmpty() ? "" : "." + fraction) + unitName(index);
    }

    public String getText() {
        return format();
    }

    public String getValue() {
        return format();
    }

    public String asString() {
        return toString();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
