/*
 * Tests the reward flow. computeReward* builds a RewardResult and stores it as both
 * FixedRewardService.lastResult and currentResult. reward() then claims it, adds the prize to the
 * user's cash, coin or a piece slot, and returns a RewardPrizeDto. A paid double reward is worth
 * its value times its progress, and each ad show raises that progress. Further tests cover
 * day-config counting in PrefsHelper, weighted option picks, and the direct prize calls that
 * either add or only draw.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService.RewardPrizeDto;
import com.solvoto.solvoto_android_sdk.reward.RewardResult;
import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import concurrent.PrefsHelper;
import reward.RewardType;

/**
 * Jobs 4 and 5: rewards with progress and direct prizes, and the rules they rest on.
 */
public class RewardTest extends SdkTestBase {

    /**
     * Reads the user total a prize type changes; PIECE reads the slot at the given index. Any
     * other type reads 0, so the index of a Null prize is never used.
     */
    private long total(RewardType type, int index) {
        switch (type) {
            case CASH:
                return user.getCash();
            case COIN:
                return user.getCoin();
            case PIECE:
                return user.getPiece().get(index);
            default:
                return 0;
        }
    }

    /**
     * A claimed prize must raise its own total by exactly its value, compared with the total read
     * before claiming.
     */
    private void assertApplied(RewardPrizeDto prize, long before) {
        assertEquals(before + prize.getValue(), total(prize.getType(), prize.getIndex()));
    }

    @Test
    public void computedRewardIsClaimed() {
        RewardResult result = SolvotoSDK.computeRewardSmall();
        assertSame(result, FixedRewardService.lastResult);
        assertSame(result, FixedRewardService.currentResult);
        assertFalse(result.isPaid());
        RewardType type = result.getPrizeValue().getRewardType();
        long before = total(type, result.getPrizeValue().getIndex());

        RewardPrizeDto prize = SolvotoSDK.reward();

        assertEquals(type, prize.getType());
        // The expected value is the real value times the progress on a double reward, else times
        // 1. For example, real value 5 with progress 3 on a double reward expects 15.
        assertEquals(result.getPrizeValue().realValue().intValue() * (result.isDoubleReward() ? result.getProgress() : 1), prize.getValue());
        assertApplied(prize, before);
    }

    @Test
    public void adHidesDoubleTheLargeReward() {
        RewardResult result = SolvotoSDK.computeRewardLarge();
        // The large reward is paid, and on day 1 it is also double.
        assertTrue(result.isPaid());
        assertTrue(result.isDoubleReward());
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        // One rewarded show and one interstitial show each add to the result's progress, giving 2.
        SolvotoSDK.showMaxRewardedAd();
        idle();
        SolvotoSDK.showMaxInterstitialAd();
        idle();
        assertEquals(2, result.getProgress());
        long before = total(result.getPrizeValue().getRewardType(), result.getPrizeValue().getIndex());

        RewardPrizeDto prize = SolvotoSDK.reward();

        // Progress 2 makes the prize twice the real value.
        assertEquals(result.getPrizeValue().realValue() * 2, prize.getValue());
        assertApplied(prize, before);
    }

    @Test
    public void nothingToClaim() {
        // With no result computed, reward() returns a Null prize.
        assertEquals(RewardType.Null, SolvotoSDK.reward().getType());
        // A paid double reward with no ad watched yet is worth nothing.
        SolvotoSDK.computeRewardLarge();
        long cash = user.getCash();
        long coin = user.getCoin();
        List<Integer> piece = new ArrayList<>(user.getPiece());
        // Progress is still 0, so the prize is Null with index -1. Every total stays the same,
        // including the piece list copied before claiming.
        RewardPrizeDto prize = SolvotoSDK.reward();
        assertEquals(RewardType.Null, prize.getType());
        assertEquals(-1, prize.getIndex());
        assertEquals(cash, user.getCash());
        assertEquals(coin, user.getCoin());
        assertEquals(piece, user.getPiece());
    }

    @Test
    public void dayConfigCountsAndRollsTheDouble() {
        // Day 1 doubles its first two rewards; the third falls to the day's fallback chance.
        assertTrue(SolvotoSDK.computeRewardLarge().isDoubleReward());
        assertTrue(SolvotoSDK.computeRewardSmall().isDoubleReward());
        // Setting the first day group's fallback chance to 0 makes the third small reward's roll
        // come out non-double every time.
        FixedRewardService.selector.groups.get(0).fallback.chancePercent = 0;
        assertFalse(SolvotoSDK.computeRewardSmall().isDoubleReward());
        // The three day-config computations are counted under key "1" in the DAY_REWARD_COUNT
        // store.
        assertEquals(3, PrefsHelper.getInt(FixedRewardService.DAY_REWARD_COUNT, "1", 0));

        // Without the day config nothing is counted, and the default group's fallback rolls.
        FixedRewardService.selector.group.fallback.chancePercent = 100;
        // A fallback chance of 100 forces the double on the default group.
        assertTrue(SolvotoSDK.computeRewardLargeWithoutDayConfig().isDoubleReward());
        FixedRewardService.selector.group.fallback.chancePercent = 0;
        RewardResult result = SolvotoSDK.computeRewardSmallWithoutDayConfig();
        assertFalse(result.isDoubleReward());
        // The small reward without day config is unpaid, and the day count stays at 3.
        assertFalse(result.isPaid());
        assertEquals(3, PrefsHelper.getInt(FixedRewardService.DAY_REWARD_COUNT, "1", 0));
    }

    @Test
    public void weightsAreTheChances() {
        List<RewardTypeConfig.RewardType> options = new ArrayList<>();
        // The first argument acts as the weight. Weight 0 against weight 100 means 2000 draws
        // never return the zero-weight option.
        RewardTypeConfig.RewardType never = new RewardTypeConfig.CashRewardType(0, new ArrayList<>(), new ArrayList<>(), null);
        options.add(never);
        options.add(new RewardTypeConfig.CoinRewardType(100, new ArrayList<>(), new ArrayList<>(), null));
        RewardTypeConfig config = new RewardTypeConfig(0L, options);
        for (int i = 0; i < 2000; i++) {
            assertNotSame(never, config.pickOption());
        }
    }

    @Test
    public void directPrizes() {
        long before = user.getCash();
        // rewardCash and rewardCoin add their prize to the matching total.
        RewardPrizeDto prize = SolvotoSDK.rewardCash(false);
        assertEquals(RewardType.CASH, prize.getType());
        assertApplied(prize, before);
        before = user.getCoin();
        prize = SolvotoSDK.rewardCoin(true);
        assertEquals(RewardType.COIN, prize.getType());
        assertApplied(prize, before);

        long cash = user.getCash();
        long coin = user.getCoin();
        Set<Integer> values = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // The NotAdd variants only draw a value. Ten cash draws must give more than one
            // distinct value, and neither total changes.
            values.add(SolvotoSDK.rewardCashNotAdd(true).getValue());
            assertTrue(SolvotoSDK.rewardCoinNotAdd(false).getValue() > 0);
        }
        assertTrue("each pick is drawn fresh", values.size() > 1);
        assertEquals(cash, user.getCash());
        assertEquals(coin, user.getCoin());
    }

    @Test
    public void piecePrizesSkipFullPieces() {
        // Five of the six slots sit at 50 and slot 3 holds 7, so the piece prize goes to index 3.
        user.setPiece(new ArrayList<>(Arrays.asList(50, 50, 50, 7, 50, 50)));
        RewardPrizeDto prize = SolvotoSDK.rewardPiece(false);
        assertEquals(RewardType.PIECE, prize.getType());
        assertEquals(3, prize.getIndex());
        assertEquals(7 + prize.getValue(), (int) user.getPiece().get(3));

        user.setPiece(new ArrayList<>(Arrays.asList(50, 50, 50, 50, 50, 50)));
        // With every slot at 50 there is no slot to fill, so the prize is Null.
        assertEquals(RewardType.Null, SolvotoSDK.rewardPiece(true).getType());
    }
}
