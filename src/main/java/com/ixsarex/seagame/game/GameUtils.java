package com.ixsarex.seagame.game;

import android.content.Context;

import com.ixsarex.seagame.R;

/**
 * GameUtils holds the bet and payout constants and the starting balance. It stores the balance in
 * private SharedPreferences under file "shared", key "money". It also defines the 22-picture strip
 * that every reel column cycles through.
 */
public class GameUtils {

    public static final int DEFAULT_BET = 3500;
    public static final int VIN_KOF = 2;
    public static final int SUPER_KOF = 17;
    public static final int MAX_BET = 7000;

    /**
     * Returned by getMoney until a balance has been stored.
     */
    public static final int FIRST_MONEY = 777000;

    public static void setMoney(Context context, int money){
        context.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putInt("money", money).apply();
    }

    public static int getMoney(Context context){
        return context.getSharedPreferences("shared", Context.MODE_PRIVATE).getInt("money", FIRST_MONEY);
    }

    /**
     * One strip is shared by all five columns; Game.arr holds indices into it. Pictures repeat at
     * many indices, so wins depend on equal drawable ids.
     */
    public static final int kombination[] = {R.drawable.banane, R.drawable.grape, R.drawable.bell, R.drawable.bell,
            R.drawable.grape, R.drawable.bell, R.drawable.banane, R.drawable.bell, R.drawable.banane, R.drawable.grape,
            R.drawable.bell, R.drawable.banane, R.drawable.banane, R.drawable.grape, R.drawable.bell, R.drawable.bell,
            R.drawable.banane, R.drawable.grape, R.drawable.grape, R.drawable.bell, R.drawable.banane, R.drawable.bell};
}
