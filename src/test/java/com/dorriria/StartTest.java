package com.dorriria;

import static org.junit.Assert.assertTrue;

import com.dorriria.activity.Home;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void homeShowsTheServersMenu() {
        Home home = startApp();
        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("Press Releases"));
    }
}
