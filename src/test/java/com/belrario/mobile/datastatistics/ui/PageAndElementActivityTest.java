package com.belrario.mobile.datastatistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralravik.trackingstatistics.R;
import com.ralravik.crowd.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J61: the marquee menu hands its credentials to the element screen in element or page mode. */
@RunWith(AppTestRunner.class)
public class PageAndElementActivityTest {
    @Test
    public void choosingAnElementOpensTheElementScreen() {
        Intent start = new Intent().putExtra("workerId", "61").putExtra("token", "t61");
        PageAndElementActivity menu = Robolectric.buildActivity(PageAndElementActivity.class, start).setup().get();
        menu.findViewById(R.id.element_layout).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ElementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pageType", 0));
        assertEquals("61", next.getStringExtra("workerId"));
        assertEquals("t61", next.getStringExtra("token"));
        assertTrue(menu.isFinishing());

        PageAndElementActivity bare = Robolectric.buildActivity(PageAndElementActivity.class).setup().get();
        bare.findViewById(R.id.page_layout).performClick();
        Intent page = shadowOf(bare).getNextStartedActivity();
        assertEquals(2, page.getIntExtra("pageType", 0));
        assertTrue(!page.hasExtra("token"));
    }
}
