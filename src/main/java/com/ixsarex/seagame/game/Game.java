/*
 * Game keeps the slot state: a 3x5 grid of indices into GameUtils.kombination, the current bet,
 * the balance and the last win. During a spin, turnReels is called many times to scroll the
 * columns one step at a time. readResult is then called once to score the rows, charge the bet and
 * save the new balance to preferences. The grid persists between spins, so each spin starts from
 * where the last one stopped.
 */
package com.ixsarex.seagame.game;

import android.content.Context;

public class Game {
    private int money;
    private int win;
    private int bet ;

    private Context context;

    /**
     * Indexed [row][column]. Row 0 is the top row, and every value indexes kombination. All values
     * start at 0.
     */
    private int arr[][] = new int[3][5];

    Game(Context context){
        this.context = context;
        bet = GameUtils.DEFAULT_BET;
        money = GameUtils.getMoney(context);
        win = 0;
    }


    /**
     * A column moves only while its countdown value is positive. Its symbols shift down one row
     * and the top index advances, wrapping from the last index (21) back to 0. Columns with larger
     * countdowns keep moving longer, so they stop later. The same array is returned, not a copy.
     */
    public int[][]turnReels(Integer[]startPositions) {

        for (int i = 0; i < 5; i++) {
            if (startPositions[i] > 0) {
                if (arr[0][i] < GameUtils.kombination.length - 1){
                    arr[2][i] = arr[1][i];
                    arr[1][i] = arr[0][i];
                    arr[0][i] +=1;
                }else {
                    arr[2][i] = arr[1][i];
                    arr[1][i] = arr[0][i];
                    arr[0][i] = 0;
                }
            }
        }
        return arr;
    }

    /**
     * Each row scores its longest run of adjacent equal pictures. Three or more pays VIN_KOF * run
     * * bet, so a run of 4 at bet 3500 pays 28000. The middle row instead pays SUPER_KOF * bet
     * whenever columns 1 to 3 match, replacing the run payout for that row.
     */
    public void readResult(){
        int temp;
        // The local win shadows the field until it is copied at the end.
        int win = 0;
        for (int j = 0; j < 3; j++) {
            // longest run of equal symbols in this row
            int q = 1;
            int m = 0;
            for (int i = 1; i < 5; i++) {
                // Pictures are compared by drawable id, not by index, because kombination repeats
                // pictures.
                if (GameUtils.kombination[arr[j][i]] == GameUtils.kombination[arr[j][i - 1]]) {
                    q++;
                } else {
                    // A run ends here; m keeps the longer of the finished run and the best so far.
                    temp = m;
                    m = q;
                    q = 1;
                    if (m < temp) {
                        m = temp;
                    }
                }
                // The last column also closes the open run. For A A B B B, m is 2 after column 2,
                // and this check raises it to 3.
                if (i == 4) {
                    temp = m;
                    m = q;
                    q = 1;
                    if (m < temp) {
                        m = temp;
                    }
                }
            }
            if (j == 1 && GameUtils.kombination[arr[1][1]] == GameUtils.kombination[arr[1][2]]
                    && GameUtils.kombination[arr[1][1]] == GameUtils.kombination[arr[1][3]]){
                win = win + GameUtils.SUPER_KOF * bet;
            }else{
                if(m > 2) {
                    win = win + GameUtils.VIN_KOF * m * bet;
                }
            }
        }
        // Three rows are charged at bet each. With bet 3500 and no win, the balance drops by 10500
        // and is stored at once.
        this.money = this.money - bet * 3 + win;
        GameUtils.setMoney(context, this.money);
        this.win = win;
    }

    public int getWin() {
        return win;
    }

    public int getMoney() {
        return money;
    }

    public int getBet() {
        return bet;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }
}
