/*
 * Shows a debug screen for the shared user in UserHolder.currentUser: install days, cash divided
 * by 100, coin, ad counters, a stored per-day reward count and life. Buttons change cash and coin
 * by fixed steps, or move the stored install time string one day, then rewrite the matching label.
 * Every handler reads and writes that same shared user object, so changes are seen by any other
 * code holding it.
 */
package com.solvoto.solvoto_android_sdk.gm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvoto.solvoto_android_sdk.R;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;

import concurrent.PrefsHelper;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import user.UserHolder;

public class GMActivity extends Activity {

    /**
     * Kept as fields, unlike the other labels, because the click handlers rewrite them after each
     * change.
     */
    public TextView dayText;
    public TextView cashText;
    public TextView coinText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmactivity);
        SolvotoUser user = UserHolder.currentUser;
        dayText = findViewById(R.id.day);
        dayText.setText(user.getInstallDays() + "");
        cashText = findViewById(R.id.cash);
        // Cash is shown divided by 100, so each 10000 step of the cash buttons moves the shown
        // number by 100.
        cashText.setText((user.getCash()/100) + "");
        coinText = findViewById(R.id.coin);
        coinText.setText(user.getCoin() + "");

        TextView rvC = findViewById(R.id.rv);
        rvC.setText(user.getAdRvCount() + "");

        TextView rvLc = findViewById(R.id.rvLoad);
        rvLc.setText(user.getAdRvLoadCount() + "");

        TextView intC = findViewById(R.id.intt);
        intC.setText(user.getAdIntCount() + "");
        TextView intLc = findViewById(R.id.intLoad);
        intLc.setText(user.getAdIntLoadCount() + "");

        TextView times = findViewById(R.id.times);
        // The count is looked up under the current install-day number as text, with 0 when no
        // entry exists; the day buttons do not refresh this label.
        times.setText(PrefsHelper.getInt("solvoto_user_day_reward_count_info",UserHolder.currentUser.getInstallDays() + "", 0)+ "");

        TextView life = findViewById(R.id.life);
        life.setText(user.getLife() + "");

        findViewById(R.id.dayAdd).setOnClickListener((view) -> {
            incrementDay(view);
        });
        findViewById(R.id.dayDec).setOnClickListener((view) -> {
            decrementDay(view);
        });
        findViewById(R.id.cashAdd).setOnClickListener((View view) -> {
            // The change goes to whatever object UserHolder.currentUser holds at click time, while
            // the label is refreshed from the user captured in onCreate; these are the same object
            // unless currentUser is reassigned while the screen is open.
            SolvotoUser current = UserHolder.currentUser;
            current.setCash(current.getCash() + 10000L);
            cashText.setText((user.getCash()/100) + "");
            Log.d("SolvotoAndroidLog ", "addCash ");
        });
        findViewById(R.id.cashDec).setOnClickListener((View view) -> {
            SolvotoUser current = UserHolder.currentUser;
            current.setCash(current.getCash() - 10000L);
            cashText.setText((user.getCash()/100) + "");
            Log.d("SolvotoAndroidLog ", "decCash ");
        });
        findViewById(R.id.coinAdd).setOnClickListener((View view) -> {
            SolvotoUser current = UserHolder.currentUser;
            current.setCoin(current.getCoin() + 100000L);
            coinText.setText(user.getCoin() + "");
            Log.d("SolvotoAndroidLog ", "addCoin ");
        });
        findViewById(R.id.coinDec).setOnClickListener((View view) -> {
            SolvotoUser current = UserHolder.currentUser;
            current.setCoin(current.getCoin() - 100000L);
            coinText.setText(user.getCoin() + "");
            Log.d("SolvotoAndroidLog ", "decCoin ");
        });
    }

    /**
     * Writes the shifted time back in the same pattern it was parsed with, so the next parse still
     * succeeds; install days are then re-read from the user. A stored string not matching the
     * pattern makes DateTime.parse throw IllegalArgumentException.
     */
    private void incrementDay(View view) {
        SolvotoUser user = UserHolder.currentUser;
        DateTimeFormatter format = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
        String it = user.getIt();
        DateTime itDate = DateTime.parse(it,format).plusDays(1);
        user.setIt(itDate.toString("MM/dd/yyyy HH:mm:ss"));
        dayText.setText(user.getInstallDays() + "");
        Log.d("SolvotoAndroidLog ", "addDay " + user.getIt());
    }

    /**
     * Mirror of incrementDay, moving the install time one day earlier.
     */
    private void decrementDay(View view) {
        SolvotoUser user = UserHolder.currentUser;
        DateTimeFormatter format = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
        String it = user.getIt();
        DateTime itDate = DateTime.parse(it,format).plusDays(-1);
        user.setIt(itDate.toString("MM/dd/yyyy HH:mm:ss"));
        dayText.setText(user.getInstallDays() + "");
        Log.d("SolvotoAndroidLog ", "decDay ");
    }
}
