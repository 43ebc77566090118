/*
 * Tests IPValidate.validate and IPRange: inclusive bounds for an IPv4 range and an IPv6 range,
 * rejection of an address from the other family, the address type reported after each call, and
 * the errors IPRange raises on construction.
 */
package fe.web;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IPValidateTest {

    @Test
    void validateOnIPv4AndIPv6Ranges() throws Exception {
        IPRange v4 = new IPRange("192.168.1.10", "192.168.1.20");
        IPRange v6 = new IPRange("2001:db8:0:0:0:0:0:1", "2001:db8:0:0:0:0:0:ff");
        // One validator is reused, so getIPvType reports the type from the latest validate call.
        IPValidate ipv = new IPValidate();

        assertTrue(ipv.validate("192.168.1.15", v4));
        assertEquals("IPv4", ipv.getIPvType());
        assertTrue(ipv.validate("192.168.1.10", v4));
        assertTrue(ipv.validate("192.168.1.20", v4));
        assertFalse(ipv.validate("192.168.1.21", v4));
        assertFalse(ipv.validate("192.168.0.15", v4));

        assertTrue(ipv.validate("2001:db8:0:0:0:0:0:80", v6));
        assertEquals("IPv6", ipv.getIPvType());
        assertTrue(ipv.validate("2001:db8:0:0:0:0:0:1", v6));
        assertTrue(ipv.validate("2001:db8:0:0:0:0:0:ff", v6));
        assertFalse(ipv.validate("2001:db8:0:0:0:0:1:0", v6));

        // An IPv6 address checked against an IPv4 range fails and leaves the type as "none".
        assertFalse(ipv.validate("2001:db8:0:0:0:0:0:80", v4));
        assertEquals("none", ipv.getIPvType());
        assertFalse(ipv.validate("192.168.1.15", v6));
    }

    @Test
    void badRangesThrow() {
        // IPRange checks in its constructor: reversed bounds, an octet above 255, mixed families
        // and text that is not an address each throw IPException.
        assertThrows(IPException.class, () -> new IPRange("192.168.1.20", "192.168.1.10"));
        assertThrows(IPException.class, () -> new IPRange("192.168.1.1", "192.168.1.256"));
        assertThrows(IPException.class, () -> new IPRange("192.168.1.1", "2001:db8:0:0:0:0:0:1"));
        assertThrows(IPException.class, () -> new IPRange("abc", "192.168.1.1"));
    }
}
