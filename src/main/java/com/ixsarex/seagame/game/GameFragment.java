package com.ixsarex.seagame.game;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsarex.seagame.R;

import java.util.Random;

/**
 * GameFragment shows the 5x3 reel grid and the bet and spin buttons, all driven by one Game.
 * Pressing spin starts AsyncGame, whose background thread only sleeps and counts down per-column
 * values. Its UI-thread callbacks pass each countdown to Game.turnReels and redraw the 15 images.
 * When the countdown ends, onPostExecute scores the spin and shows the win, bet and balance.
 * Buttons stay disabled while a spin runs, so the bet cannot change between charging and scoring.
 */
public class GameFragment extends Fragment {
    Game game;
    AsyncGame asyncGame;
    Button buttonSpin;
    Button maxbet;
    Button plus;
    Button minus;
    TextView bet;
    TextView win;
    ImageView imageView11;
    ImageView imageView12;
    ImageView imageView13;
    ImageView imageView21;
    ImageView imageView22;
    ImageView imageView23;
    ImageView imageView31;
    ImageView imageView32;
    ImageView imageView33;
    ImageView imageView41;
    ImageView imageView42;
    ImageView imageView43;
    ImageView imageView51;
    ImageView imageView52;
    ImageView imageView53;

    public GameFragment() {

    }

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    /**
     * Runs one spin; it is created again on every press because an AsyncTask runs only once.
     */
    class AsyncGame extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Buttons are disabled before the background work starts, so a second spin cannot
            // overlap.
            setEnableButtons(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Random random = new Random();
            // Each column gets a different start value from 30, 35, 40, 45 and 50. Five columns
            // and five candidates give a shuffled order of those values, and the retry loop always
            // finds a free one.
            Integer startPositions[] = {0, 0, 0, 0, 0};
            for (int i = 0; i < startPositions.length; i++) {
                int p;
                do {
                    p = 5 * random.nextInt(5) + 30;
                } while (includeElement(startPositions, p));
                startPositions[i] = p;
            }
            // Runs 55 steps of 75 ms, about 4.1 seconds. A column whose start value is 30 moves on
            // the first 30 steps, and one with 50 moves on 50 steps. The last five steps move
            // nothing.
            for (int q = 0; q < 55; q++) {
                try {
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A clone is published because the background thread keeps decrementing the array
                // while the UI thread reads the values.
                publishProgress(startPositions.clone());
                for (int i = 0; i < startPositions.length; i++) {
                    startPositions[i]--;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // turnReels mutates Game's grid and returns it, so the images always show the live
            // state.
            changeDrum(game.turnReels(values));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setEnableButtons(true);
            // readResult must run before getWin and getMoney, or they would show the previous
            // spin.
            game.readResult();
            win.setText("WIN\n" + String.valueOf(game.getWin()));
            bet.setText("BET\n" + String.valueOf(game.getBet()));
            Toast.makeText(getContext(), "Money: " + String.valueOf(game.getMoney()), Toast.LENGTH_SHORT).show();
        }

        /**
         * Linear scan; the Integer unboxes in ==, so values are compared rather than references.
         */
        boolean includeElement(Integer[] arr, int e){
            boolean b = false;
            for (int i = 0; i < arr.length; i++){
                if (arr[i] == e){
                    b = true;
                }
            }
            return b;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // The slot layout forces landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A new Game reads the stored balance each time the view is created.
        game = new Game(getContext());

        buttonSpin = view.findViewById(R.id.buttonSpin);
        buttonSpin.setOnClickListener(buttonSpinOnClick);

        maxbet = view.findViewById(R.id.buttonMaxBet);
        maxbet.setOnClickListener(buttonMaxBetOnClick);

        plus = view.findViewById(R.id.buttonPlus);
        plus.setOnClickListener(buttonPlusOnClick);

        minus = view.findViewById(R.id.buttonMinus);
        minus.setOnClickListener(buttonMinusOnClick);

        bet = view.findViewById(R.id.textViewBet);
        bet.setText("BET\n" + String.valueOf(game.getBet()));

        win = view.findViewById(R.id.textViewWin);
        win.setText("WIN\n0");

        imageView11 = view.findViewById(R.id.imageView11);
        imageView12 = view.findViewById(R.id.imageView12);
        imageView13 = view.findViewById(R.id.imageView13);
        imageView21 = view.findViewById(R.id.imageView21);
        imageView22 = view.findViewById(R.id.imageView22);
        imageView23 = view.findViewById(R.id.imageView23);
        imageView31 = view.findViewById(R.id.imageView31);
        imageView32 = view.findViewById(R.id.imageView32);
        imageView33 = view.findViewById(R.id.imageView33);
        imageView41 = view.findViewById(R.id.imageView41);
        imageView42 = view.findViewById(R.id.imageView42);
        imageView43 = view.findViewById(R.id.imageView43);
        imageView51 = view.findViewById(R.id.imageView51);
        imageView52 = view.findViewById(R.id.imageView52);
        imageView53 = view.findViewById(R.id.imageView53);

        return view;
    }

    /**
     * imageViewCR names column C (1 to 5) and row R (1 to 3), so it reads newArr[R-1][C-1].
     */
    void changeDrum(int[][] newArr){
        imageView11.setImageResource(GameUtils.kombination[newArr[0][0]]);
        imageView12.setImageResource(GameUtils.kombination[newArr[1][0]]);
        imageView13.setImageResource(GameUtils.kombination[newArr[2][0]]);
        imageView21.setImageResource(GameUtils.kombination[newArr[0][1]]);
        imageView22.setImageResource(GameUtils.kombination[newArr[1][1]]);
        imageView23.setImageResource(GameUtils.kombination[newArr[2][1]]);
        imageView31.setImageResource(GameUtils.kombination[newArr[0][2]]);
        imageView32.setImageResource(GameUtils.kombination[newArr[1][2]]);
        imageView33.setImageResource(GameUtils.kombination[newArr[2][2]]);
        imageView41.setImageResource(GameUtils.kombination[newArr[0][3]]);
        imageView42.setImageResource(GameUtils.kombination[newArr[1][3]]);
        imageView43.setImageResource(GameUtils.kombination[newArr[2][3]]);
        imageView51.setImageResource(GameUtils.kombination[newArr[0][4]]);
        imageView52.setImageResource(GameUtils.kombination[newArr[1][4]]);
        imageView53.setImageResource(GameUtils.kombination[newArr[2][4]]);
    }

    void setEnableButtons(boolean b){
        buttonSpin.setEnabled(b);
        plus.setEnabled(b);
        minus.setEnabled(b);
        maxbet.setEnabled(b);
    }

    View.OnClickListener buttonMaxBetOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            game.setBet(GameUtils.MAX_BET);
            bet.setText("BET\n" + String.valueOf(game.getBet()));

        }
    };

    View.OnClickListener buttonSpinOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The balance must be strictly greater than three bets; a balance exactly equal to
            // three bets cannot spin.
            if (game.getMoney() > game.getBet() * 3) {
                asyncGame = new AsyncGame();
                asyncGame.execute();
            }
        }
    };

    View.OnClickListener buttonPlusOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps of 100, only while the result stays at or below MAX_BET. At 6950 the button
            // does nothing.
            if (GameUtils.MAX_BET - game.getBet() >= 100) {
                game.setBet(game.getBet() + 100);
                bet.setText("BET\n" + String.valueOf(game.getBet()));
            }
        }
    };

    View.OnClickListener buttonMinusOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bet never drops below 100. From 3500 the lowest bet reachable is 100.
            if (game.getBet() > 100) {
                game.setBet(game.getBet() - 100);
                bet.setText("BET\n" + String.valueOf(game.getBet()));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asyncGame != null) {
            // cancel(false) does not interrupt the sleep. A cancelled AsyncTask skips
            // onPostExecute, so no score is taken after the fragment is gone.
            asyncGame.cancel(false);
        }
    }

    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
}
