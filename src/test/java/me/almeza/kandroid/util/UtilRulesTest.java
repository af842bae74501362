package me.almeza.kandroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.api.utils.MD5Util;

/** The rules of the plain util classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void inputChecksAcceptOnlyWellFormedNumbers() {
		// amounts: at most two decimals; zero passes the form check, the screens reject it themselves
		for (String ok : new String[] { "0", "1", "0.01", "12.34", "50000" }) {
			assertTrue(ok, InputCheckUtil.isAmount(ok));
		}
		// whatever passes must parse as a BigDecimal in the screens
		for (String bad : new String[] { "", "12.345", "-1", "1e3", "1d", "abc", "01" }) {
			assertFalse(bad, InputCheckUtil.isAmount(bad));
		}
		// grams: at most four decimals
		for (String ok : new String[] { "10", "0.5", "1.2345" }) {
			assertTrue(ok, InputCheckUtil.isAmountK(ok));
		}
		for (String bad : new String[] { "", "1.23456", "-0.5", "1,5" }) {
			assertFalse(bad, InputCheckUtil.isAmountK(bad));
		}
		// mobile: 11 digits starting with 1
		assertTrue(InputCheckUtil.isMobileNO("13800138000"));
		for (String bad : new String[] { "", "23800138000", "1380013800", "138001380001", "1380013800a" }) {
			assertFalse(bad, InputCheckUtil.isMobileNO(bad));
		}
	}

	@Test
	public void datesShowInTheDeviceTimeZone() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			long time = 1700000000000L; // 2023-11-14 22:13:20 UTC, 2023-11-15 06:13:20 in Shanghai
			assertEquals("2023-11-15 06:13:20", Dateutils.dateLongToString(time));
			assertEquals("2023-11-15", Dateutils.dateLongToStringYMD(time));
			assertEquals("2023-11-15 06:13", Dateutils.dateLongToStringYMDHm(time));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void joinMakesANewArrayOfBothInOrder() throws Exception {
		JSONArray a = new JSONArray("[{\"id\":1},{\"id\":2}]");
		JSONArray joined = Util.joinJSONArray(a, new JSONArray("[{\"id\":3}]"));
		assertEquals(3, joined.length());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, joined.getJSONObject(i).getInt("id"));
		}
		// DeliverAddressActivity copies with an empty b and removes from the copy only
		JSONArray copy = Util.joinJSONArray(a, new JSONArray());
		copy.remove(0);
		assertEquals(2, a.length());
	}

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.string2MD5("abc"));
	}
}
