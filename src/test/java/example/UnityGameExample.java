package example;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.solvoto.solvoto_android_sdk.SolvotoSDK;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.reward.RewardResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part: the game's activity starts, hands itself to the SDK, and makes a
 * few of the calls a game makes. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playTheGame() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        SolvotoUser user = SolvotoSDK.init("com.example.game", "1.0.0", true, 8);
        System.out.println("user: " + JSON.toJSONString(user));

        SolvotoSDK.addCash(500);
        RewardResult result = SolvotoSDK.computeRewardSmall();
        System.out.println("computed: " + JSON.toJSONString(result));
        System.out.println("claimed: " + JSON.toJSONString(SolvotoSDK.reward()));
        System.out.println("user now: " + JSON.toJSONString(SolvotoSDK.getSolvotoUser()));
    }
}
