/*
 * Exercises the game screen through its own widgets: bet stepping and bounds, a spin that locks
 * the buttons until the reels stop, refusal when money is short, leaving mid-spin, and money
 * carried over to the next start. Each test reaches the screen through openGame, which starts
 * MainActivity and sends the web screen its exit address. Spins run on an AsyncTask, so
 * waitForTheReels polls its status while draining the main looper to let the result be posted
 * back.
 */
package com.ixsarex.seagame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixsarex.seagame.MainActivity;
import com.ixsarex.seagame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    /**
     * Kept so a test can take the activity through pause, stop and destroy itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app and leaves the web screen the way the content page does. */
    private GameFragment openGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://exit/");
        shadowOf(Looper.getMainLooper()).idle();
        return (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Gives up after 200 rounds of 50 ms, about ten seconds; idling each round lets the task's
     * result run on the main thread.
     */
    private static void waitForTheReels(GameFragment screen) throws InterruptedException {
        for (int i = 0; i < 200 && screen.asyncGame.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void betStepsByHundredWithinItsBounds() {
        GameFragment screen = openGame();
        screen.plus.performClick();
        assertEquals("BET\n3600", screen.bet.getText().toString());
        for (int i = 0; i < 40; i++) {
            screen.plus.performClick();
        }
        assertEquals("BET\n7000", screen.bet.getText().toString());
        for (int i = 0; i < 80; i++) {
            screen.minus.performClick();
        }
        assertEquals("BET\n100", screen.bet.getText().toString());
        screen.maxbet.performClick();
        assertEquals("BET\n7000", screen.bet.getText().toString());
    }

    @Test
    public void spinTurnsTheReelsWithButtonsOffThenScoresTheField() throws InterruptedException {
        GameFragment screen = openGame();
        screen.buttonSpin.performClick();
        // While the reels turn, spin and all bet buttons are disabled so the bet cannot change
        // mid-spin.
        assertFalse(screen.buttonSpin.isEnabled() || screen.plus.isEnabled() || screen.minus.isEnabled() || screen.maxbet.isEnabled());
        waitForTheReels(screen);
        assertTrue(screen.buttonSpin.isEnabled() && screen.plus.isEnabled() && screen.minus.isEnabled() && screen.maxbet.isEnabled());

        // Turning every reel by zero steps is used here to read back the field the spin left.
        int[][] field = screen.game.turnReels(new Integer[]{0, 0, 0, 0, 0});
        for (int reel = 0; reel < 5; reel++) {
            for (int row = 0; row < 3; row++) {
                // Image ids follow "imageView" + reel + row, one-based, so reel 2, row 3 is
                // imageView23.
                ImageView image = activity.findViewById(activity.getResources()
                        .getIdentifier("imageView" + (reel + 1) + (row + 1), "id", activity.getPackageName()));
                // The field is indexed [row][reel], and kombination maps each symbol index to the
                // drawable resource it shows.
                assertEquals(GameUtils.kombination[field[row][reel]], shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        int win = screen.game.getWin();
        assertEquals("WIN\n" + win, screen.win.getText().toString());
        assertEquals("BET\n3500", screen.bet.getText().toString());
        // A spin costs three times the bet, so money ends at FIRST_MONEY - 3 × DEFAULT_BET + win.
        assertEquals("Money: " + (GameUtils.FIRST_MONEY - 3 * GameUtils.DEFAULT_BET + win), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSpinWhenMoneyIsNotOverThreeBets() {
        // Stored before openGame so the new game starts from it.
        GameUtils.setMoney(RuntimeEnvironment.getApplication(), 300);
        GameFragment screen = openGame();
        screen.game.setBet(100);
        screen.buttonSpin.performClick();
        assertTrue(screen.buttonSpin.isEnabled());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(300, screen.game.getMoney());
    }

    @Test
    public void leavingTheGameDuringASpinEndsTheSpinWithoutAResult() throws InterruptedException {
        GameFragment screen = openGame();
        screen.buttonSpin.performClick();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        waitForTheReels(screen);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void moneyAfterASpinIsWhereTheNextStartBegins() throws InterruptedException {
        GameFragment first = openGame();
        first.buttonSpin.performClick();
        waitForTheReels(first);
        activity.finish();
        GameFragment next = openGame();
        // Relies on the spin having changed the money; a win that exactly refunded three bets
        // would fail this check.
        assertNotEquals(GameUtils.FIRST_MONEY, next.game.getMoney());
        assertEquals(first.game.getMoney(), next.game.getMoney());
    }
}
