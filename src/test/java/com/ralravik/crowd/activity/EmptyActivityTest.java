/*
 * Checks the path from an outside link into the app. The link is resolved through the manifest's
 * VIEW and BROWSABLE filter to EmptyActivity, which finishes at once and starts WelcomeActivity.
 * The welcome screen then parses isQuanXuan, workerId and token from the forwarded query, and a
 * missing parameter leaves its field false or null.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ralravik.crowd.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An outside link opens the app through EmptyActivity, which hands its query to the welcome screen. */
@RunWith(AppTestRunner.class)
public class EmptyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the link as the system would (the activity its VIEW filter resolves to); returns the welcome screen it starts. */
    private WelcomeActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager tests the manifest filter itself, not only the
        // activity's code.
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(EmptyActivity.class.getName(), target);
        EmptyActivity trampoline = Robolectric.buildActivity(EmptyActivity.class, view).setup().get();
        // The trampoline finishes during setup, before it is ever shown.
        assertTrue(trampoline.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen is built from the forwarded intent so that its parsed fields can be
        // read directly.
        return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
    }

    @Test
    public void linksHandTheirQueryToTheWelcomeScreen() {
        // isQuanXuan is parsed from the text "true", and the other two values are copied as given.
        WelcomeActivity first = open("ralravik://crowd/open?isQuanXuan=true&workerId=PT5001&token=ab12");
        assertTrue(first.isQuanXuan);
        assertEquals("PT5001", first.workerId);
        assertEquals("ab12", first.token);

        WelcomeActivity second = open("ralravik://crowd/open?isQuanXuan=false&workerId=PT5002");
        assertFalse(second.isQuanXuan);
        assertEquals("PT5002", second.workerId);
        // A parameter missing from the query leaves the field null rather than empty.
        assertNull(second.token);
    }

    @Test
    public void aLinkWithoutQueryStartsTheWelcomeScreenPlainly() {
        // With no query at all, the flag stays false and both strings stay null.
        WelcomeActivity welcome = open("ralravik://crowd");
        assertFalse(welcome.isQuanXuan);
        assertNull(welcome.workerId);
        assertNull(welcome.token);
    }
}
