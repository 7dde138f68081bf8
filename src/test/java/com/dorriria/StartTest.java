/*
 * Starts the app on its Home screen and checks it from end to end: the menu titles appear, the
 * banner pager holds as many pages as the server's banner-list returns, states reach SqlHelper,
 * and a dialog offering Association/Club Download opens.
 */
package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorriria.Other_class.SqlHelper;
import com.dorriria.activity.Home;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void homeShowsTheServersMenuAndBannersAndCachesTheStates() throws Exception {
        Home home = startApp();
        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("Press Releases"));

        // The expected count is read from the server at test time rather than fixed, so the check
        // holds whatever banners the server has.
        int banners = serverAct("banner-list", "CountryId", "156", "LanguageId", "1").getJSONArray("Records").length();
        waitUntil(() -> home.PagerAdapter != null);
        assertEquals(banners, home.PagerAdapter.getCount());
        waitUntil(() -> new SqlHelper(home).getState().size() > 0);
        assertTrue(dialogTexts().contains("Association/Club Download"));
    }
}
