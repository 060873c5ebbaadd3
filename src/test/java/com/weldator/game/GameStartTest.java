/*
 * Starts the game against the test ad server and checks that ad initialisation succeeds and that
 * the fetched configuration fills the per-location ad data.
 */
package com.weldator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valrivia.advert.adutil.AdDataGetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void gameStartsAndFetchesTheAdConfiguration() throws Exception {
        AdTestSupport.server();
        AdTestSupport.startGame();

        assertTrue(AdUtils.initAdSuccess);
        // After start, a splash slot must exist and a reward slot must carry the toutiao source.
        assertNotNull(AdDataGetUtils.getAdDataByLocation("TT_screen"));
        assertEquals("toutiao", AdDataGetUtils.getAdDataByLocation("TT1_reward").getAdSource());
    }
}
