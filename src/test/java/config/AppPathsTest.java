/*
 * Draws from AppPaths 200 times, checking that getTips() always gives three distinct entries of
 * AppPaths.tips and that over all draws every entry comes first at least once, then that
 * getNames() gives three distinct names.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPathsTest {
    @Test
    public void picksThreeDifferentEntriesOfTheList() {
        List<String> tips = Arrays.asList(AppPaths.tips);
        HashSet<String> seenFirst = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            String[] picked = AppPaths.getTips();
            assertEquals(3, picked.length);
            // A set built from the picks keeps size 3 only if none repeats.
            assertEquals(3, new HashSet<>(Arrays.asList(picked)).size());
            assertTrue(tips.containsAll(Arrays.asList(picked)));
            seenFirst.add(picked[0]);
        }
        // The picks vary: over 200 draws every entry comes first at least once.
        assertEquals(tips.size(), seenFirst.size());
        assertEquals(3, new HashSet<>(Arrays.asList(AppPaths.getNames())).size());
    }
}
