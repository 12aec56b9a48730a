/*
 * Turns a count out of a total into a score that depends on the difficulty.
 */
package com.selvibex.musicgame.hints;

public class ScoreCalculator {
    /**
     * Maps the percent of number out of total to a score for each difficulty; any difficulty
     * other than 0 or 1 uses the top table.
     */
    public static int calculateScore(int number, int total, int difficulty) {
        // number * 100 is divided as integers, so the fraction is dropped before Math.ceil: 3 of 4
        // gives 75, 2 of 3 gives 66, and a total of 0 throws ArithmeticException.
        double percentage = Math.ceil((number * 100) / total);
        int score = 0;
        if (difficulty == 0) {
            // The bands are 75 or more, over 50, over 15 and the rest; on difficulty 0, 75% gives
            // 100, while exactly 50% falls to the third band and gives 50.
            if (percentage >= 75) {
                score = 100;
            } else if (percentage > 50) {
                score = 75;
            } else if (percentage > 15) {
                score = 50;
            } else {
                score = 25;
            }
        } else if (difficulty == 1) {
            if (percentage >= 75) {
                score = 150;
            } else if (percentage > 50) {
                score = 125;
            } else if (percentage > 15) {
                score = 100;
            } else {
                score = 75;
            }
        } else {
            if (percentage >= 75) {
                score = 300;
            } else if (percentage > 50) {
                score = 200;
            } else if (percentage > 15) {
                score = 150;
            } else {
                score = 100;
            }
        }

        return score;
    }
}
