/*
 * Checks that choosing the fifth drawer row shows the credits screen, titled Credits, whose root
 * view is a TextView holding the credit_text string.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditFragmentTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void fifthDrawerRowShowsTheCreditsUnderTheirTitle() {
        MainActivity activity = launch();

        // Index 4 is the fifth row, since drawer positions count from zero.
        selectDrawerRow(activity, 4);

        assertEquals("Credits", title(activity));
        TextView credits = (TextView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        assertEquals(activity.getString(R.string.credit_text), credits.getText().toString());
        // Also pins that the text names the Volley library, so an edit that drops it fails here.
        assertTrue(credits.getText().toString().contains("Volley"));
    }
}
