package com.selvibex.musicgame.hints;

public class ScoreCalculator {
    /**
     * Maps the percent of number out of total to a coin reward for each difficulty; any difficulty
     * other than 0 or 1 uses the top table.
     */
    public static int calculateScore(int number, int total, int difficulty) {
        // Integer division runs before ceil, so the result is already truncated: 2 of 3 gives 66,
        // not 67. A total of 0 throws ArithmeticException.
        double percentage = Math.ceil((number * 100) / total);
        int coin = 0;
        if (difficulty == 0) {
            // Limits: 75 or more, above 50, above 15, else the lowest; 50 exactly falls in the
            // third band.
            if (percentage >= 75) {
                coin = 100;
            } else if (percentage > 50) {
                coin = 75;
            } else if (percentage > 15) {
                coin = 50;
            } else {
                coin = 25;
            }
        } else if (difficulty == 1) {
            if (percentage >= 75) {
                coin = 150;
            } else if (percentage > 50) {
                coin = 125;
            } else if (percentage > 15) {
                coin = 100;
            } else {
                coin = 75;
            }
        } else {
            if (percentage >= 75) {
                coin = 300;
            } else if (percentage > 50) {
                coin = 200;
            } else if (percentage > 15) {
                coin = 150;
            } else {
                coin = 100;
            }
        }

        return coin;
    }
}
