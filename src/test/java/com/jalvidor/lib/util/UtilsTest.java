/*
 * Plain JUnit checks of small helpers with no Robolectric: number display in 万, URL detection and
 * trimming, and parsing date strings into calendar days.
 */
package com.jalvidor.lib.util;

import com.jalvidor.lib.ui.widget.calendar.CustomDate;
import com.jalvidor.lib.ui.widget.calendar.DateUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void countsAboveTenThousandAreShownInWan() {
        assertEquals("9999", NumberUtils.format(9999));
        // 12345 is shown as 1.2 with the 万 suffix; 30000 gives a whole 3, and text that is not a
        // number comes back as given.
        assertEquals("1.2万", NumberUtils.format(12345));
        assertEquals("3万", NumberUtils.format("30000"));
        assertEquals("n/a", NumberUtils.format("n/a"));
    }

    @Test
    public void onlyWebLinksCountAsUrls() {
        assertTrue(StringUtils.isUrl("https://127.0.0.1:8089/web/ad?id=3"));
        assertFalse(StringUtils.isUrl("dx://lottery?id=1"));
        assertFalse(StringUtils.isUrl("not a link"));
        assertEquals("course/list", StringUtils.getUrlBodyTag("course/list/?page=2#top"));
    }

    @Test
    public void learnDatesBecomeCalendarDaysSkippingBadOnes() {
        // The date-only and date-time forms of one day parse to equal days, "bad" is dropped, and
        // null gives an empty list.
        List<CustomDate> days = DateUtil.parseStringToCustomDate(new String[]{"2024-05-03", "bad", "2024-05-03 10:00:00"});
        assertEquals(2, days.size());
        assertEquals(days.get(0), days.get(1));
        assertEquals(5, days.get(0).month);
        assertTrue(DateUtil.parseStringToCustomDate(null).isEmpty());
    }
}
