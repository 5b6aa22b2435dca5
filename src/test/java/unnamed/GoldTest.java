/*
 * Checks Gold's text forms and arithmetic: unit-suffixed text survives a parse and format,
 * toString gives plain digits, results round down, and a zero divisor or zero amount gives 0
 * instead of failing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;

import org.junit.Test;

/** The big amount: unit text that parses back, digit strings, floored arithmetic. */
public class GoldTest {

    @Test
    public void unitTextParsesBackAndDigitsStayPlain() {
        for (String text : new String[]{"100u", "200k", "10a", "10ai", "123.45b", "999"}) {
            assertEquals(text, new Gold(text).format());
        }
        // "100k" is 1 followed by 35 zeros, so here the unit k stands for 10^33.
        assertEquals("1" + "0".repeat(35), new Gold("100k").toString());
        Gold big = new Gold("123456789");
        assertEquals("123.45b", big.format());
        // format() keeps two decimals, so parsing it back drops the tail: 123456789 gives
        // "123.45b", which reads back as 123450000.
        assertEquals("123450000", new Gold(big.format()).toString());
        assertEquals("-1.5a", new Gold(-1500).format());
    }

    @Test
    public void arithmeticFloorsAndGuardsZero() {
        assertEquals("29", new Gold(100).scale(0.29f).toString());
        // 100 times one third is 33.33, floored to 33.
        assertEquals("33", new Gold(100).multiply(1.0 / 3).toString());
        assertEquals("0", new Gold(0).divide(new Gold(0)).toString());
        assertEquals("3", new Gold(10).divide(new Gold(3)).toString());
        assertEquals("-5", new Gold(5).minus(new Gold(10)).toString());
        // 400 over 100 would be 4, so ratioTo divides the argument by this amount: 100 / 400 =
        // 0.25.
        assertEquals(0.25f, new Gold(400).ratioTo(new Gold(100)), 1e-6f);
        assertEquals(0f, new Gold(0).ratioTo(new Gold(100)), 0f);
        // "2a" is exactly 2000, so it is at least 2000 but not greater than it.
        assertTrue(new Gold("2a").isAtLeastAmount("2000") && !new Gold("2a").isGreaterThan(2000));
    }
}
