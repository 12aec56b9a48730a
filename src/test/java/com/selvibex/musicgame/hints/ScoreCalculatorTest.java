/*
 * Checks calculateScore(notes, taps, difficulty) against a four-band table per difficulty. The
 * first argument as a percentage of the second picks the band: 75 to 100 the first, 51 to 74 the
 * second, 16 to 50 the third, and 15 the last. For example, 3 of 4 is 75% and scores 100 at
 * difficulty 0.
 */
package com.selvibex.musicgame.hints;

import static com.selvibex.musicgame.hints.ScoreCalculator.calculateScore;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreCalculatorTest {

    @Test
    public void percentOfNotesToTapsFallsIntoFourBandsPerDifficulty() {
        int[][] bands = {{100, 75, 50, 25}, {150, 125, 100, 75}, {300, 200, 150, 100}};
        for (int difficulty = 0; difficulty < bands.length; difficulty++) {
            int[] coins = bands[difficulty];
            String name = "difficulty " + difficulty;
            assertEquals(name, coins[0], calculateScore(4, 4, difficulty));
            assertEquals(name, coins[0], calculateScore(3, 4, difficulty));
            assertEquals(name, coins[1], calculateScore(74, 100, difficulty));
            assertEquals(name, coins[1], calculateScore(51, 100, difficulty));
            assertEquals(name, coins[2], calculateScore(1, 2, difficulty));
            assertEquals(name, coins[2], calculateScore(16, 100, difficulty));
            assertEquals(name, coins[3], calculateScore(15, 100, difficulty));
        }
        // Difficulty 5 lies outside the table, yet at 75% it scores 300, the same as difficulty 2.
        assertEquals(300, calculateScore(3, 4, 5));
    }
}
