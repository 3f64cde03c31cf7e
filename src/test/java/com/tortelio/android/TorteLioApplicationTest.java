/*
 * Checks that reading an unset preference yields an empty string, even when the fallback passed is
 * null, and that the membership checks accept an unset member_id and return false rather than
 * failing.
 */
package com.tortelio.android;

import com.tortelio.android.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The preference helpers' defaults, which callers use without null or number checks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TorteLioApplicationTest {

    @Test
    public void unsetPreferencesGiveUsableDefaults() {
        assertEquals("", TorteLioApplication.getPreference("user_pic"));
        assertEquals("", TorteLioApplication.getPreference("user_pic", null));
        // member_id is parsed as a number by the membership checks: unset means no membership, no exception
        assertFalse(Utils.isVip());
        assertFalse(Utils.canSkipAd());

        // Once a member_id is saved, canSkipAd turns true while isVip stays false, so the two
        // checks apply different rules to the same preference.
        TorteLioApplication.savePreference("member_id", "100004");
        assertTrue(Utils.canSkipAd());
        assertFalse(Utils.isVip());
    }
}
