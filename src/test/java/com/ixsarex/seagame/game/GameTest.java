/*
 * Checks Game's scoring and reel movement directly, without any screen. The turn helper replays
 * the countdown a spin performs, calling turnReels once per strip entry with each reel's remaining
 * steps, and readResult then scores the field and stores the money.
 */
package com.ixsarex.seagame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Turns each reel by its number of steps at bet 100, counting down as a spin does. */
    private Game turn(int... steps) {
        Game game = new Game(context);
        // Bet 100 makes each expected win a coefficient times 100.
        game.setBet(100);
        for (int t = 0; t < GameUtils.kombination.length; t++) {
            Integer[] positions = new Integer[5];
            for (int i = 0; i < 5; i++) {
                // Reel i gets steps[i], steps[i] - 1, and so on, going negative once t passes its
                // step count.
                positions[i] = steps[i] - t;
            }
            game.turnReels(positions);
        }
        return game;
    }

    private int winOf(int... steps) {
        Game game = turn(steps);
        // Scoring happens here, not in turnReels, so getWin is only meaningful after this call.
        game.readResult();
        return game.getWin();
    }

    @Test
    public void rowsPayForRunsOfThreeOrMoreAndTheMiddleRowForEqualSymbols() {
        // every row holds two runs of 2, apart
        assertEquals(0, winOf(2, 2, 4, 2, 2));
        // top row: a run of 4 up to the last reel
        assertEquals(GameUtils.VIN_KOF * 4 * 100, winOf(4, 2, 2, 3, 2));
        // reels 2-4 one step on: the middle row, at equal positions, pays SUPER_KOF alone; the top row its run of 3,
        // the bottom row its run of 5
        assertEquals(GameUtils.SUPER_KOF * 100 + GameUtils.VIN_KOF * (3 + 5) * 100, winOf(0, 1, 1, 1, 0));
        // middle row: bells on reels 2-4 from positions 2, 3 and 5 of the strip pay SUPER_KOF too
        assertEquals(GameUtils.SUPER_KOF * 100, winOf(0, 3, 4, 6, 0));
    }

    @Test
    public void aReelAtTheStripsEndWrapsToZero() {
        // Reel 0 is turned a full strip length; afterwards the top row shows entry 0 and the rows
        // below show the last and second-to-last entries.
        int[][] field = turn(GameUtils.kombination.length, 0, 0, 0, 0).turnReels(new Integer[]{0, 0, 0, 0, 0});
        assertArrayEquals(new int[]{0, GameUtils.kombination.length - 1, GameUtils.kombination.length - 2},
                new int[]{field[0][0], field[1][0], field[2][0]});
    }

    @Test
    public void moneyAfterTheResultIsStored() {
        Game game = turn(4, 2, 2, 3, 2);
        game.readResult();
        // For steps 4, 2, 2, 3, 2: FIRST_MONEY minus three bets of 100 plus the top row's run of
        // four at VIN_KOF × 4 × 100.
        int money = GameUtils.FIRST_MONEY - 3 * 100 + GameUtils.VIN_KOF * 4 * 100;
        assertEquals(money, game.getMoney());
        // The same amount must also be in storage, read back through GameUtils.
        assertEquals(money, GameUtils.getMoney(context));
    }
}
