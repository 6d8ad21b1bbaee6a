package com.solvoto.solvoto_android_sdk.reward;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig;
import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig.PrizeValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import concurrent.PrefsHelper;
import reward.RewardGroup;
import reward.RewardGroup.RewardOption;
import reward.RewardSelector;
import reward.RewardType;
import user.UserHolder;

/**
 * Computes rewards from the tables built by initialize(). Cash amounts are in hundredths, as the
 * user's cash is.
 */
public final class FixedRewardService {

    /**
     * Reward computations per install day, keyed by the day as a string.
     */
    public static final String DAY_REWARD_COUNT = "solvoto_user_day_reward_count_info";

    public static RewardResult lastResult;
    public static RewardResult currentResult;

    public static RewardSelector selector;
    public static PrizeTable cashRewards;
    public static PrizeTable coinRewards;
    public static PrizeTable pieceRewards;

    public static void initialize() {
        List<RewardGroup> days = new ArrayList<>();
        // Day 1 doubles its first two rewards, days 2 and 3 their first one; later ones roll the
        // day's fallback chance.
        days.add(new RewardGroup(1, option(0, 50), new ArrayList<>(Arrays.asList(option(1, 100, 1, 2)))));
        days.add(new RewardGroup(2, option(0, 40), new ArrayList<>(Arrays.asList(option(1, 100, 1)))));
        days.add(new RewardGroup(3, option(0, 30), new ArrayList<>(Arrays.asList(option(1, 100, 1)))));
        RewardGroup defaultGroup = new RewardGroup(0, option(0, 20), new ArrayList<>());
        // Configs by the user's cash: the richer the user, the fewer cash prizes.
        List<RewardTypeConfig> configs = new ArrayList<>();
        configs.add(config(30000L, 70, 20, 10));
        configs.add(config(80000L, 50, 30, 20));
        selector = new RewardSelector(defaultGroup, days, configs, config(Long.MAX_VALUE, 20, 50, 30));
        cashRewards = new PrizeTable(cash(100));
        coinRewards = new PrizeTable(coin(100));
        pieceRewards = new PrizeTable(piece(100));
    }

    /**
     * Computes with the day config: the install day's reward count grows by one, and the day's
     * option that holds that count (else the day's fallback) rolls the double reward. A large
     * reward is the paid one.
     */
    public static RewardResult compute(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        int day = user.getInstallDays();
        int count = PrefsHelper.getInt(DAY_REWARD_COUNT, day + "", 0) + 1;
        PrefsHelper.saveInt(DAY_REWARD_COUNT, day + "", count);
        RewardGroup group = selector.group;
        for (RewardGroup dayGroup : selector.groups) {
            if (dayGroup.order == day) {
                group = dayGroup;
            }
        }
        RewardOption option = group.fallback;
        for (RewardOption dayOption : group.options) {
            if (dayOption.ids.contains(count)) {
                option = dayOption;
                break;
            }
        }
        return result(option.roll(), large);
    }

    /**
     * Computes without the day config: the default group's fallback rolls the double reward.
     */
    public static RewardResult compute() {
        return result(selector.group.fallback.roll(), false);
    }

    private static RewardResult result(boolean doubleReward, boolean paid) {
        PrizeValue prize = selector.selectConfig().pickOption().selectPrize(doubleReward);
        prize.reset();
        lastResult = new RewardResult(prize, doubleReward, paid);
        currentResult = lastResult;
        return lastResult;
    }

    /**
     * Picks a piece prize and adds it to the user's piece at its index.
     */
    public static RewardPrizeDto computePiece(boolean large) {
        PrizeValue prize = pieceRewards.pick(large);
        int value = prize.realValue().intValue();
        if (value <= 0) {
            return RewardPrizeDto.empty();
        }
        SolvotoUser user = UserHolder.currentUser;
        List<Integer> piece = user.getPiece();
        piece.set(prize.getIndex(), piece.get(prize.getIndex()) + value);
        user.setPiece(piece);
        return new RewardPrizeDto(RewardType.PIECE, value, prize.getIndex());
    }

    /**
     * Takes one of the user's free activity times for a piece prize; with none left nothing changes.
     */
    public static RewardPrizeDto joinActivity(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        if (user.getFreeActivityTimes() <= 0) {
            return RewardPrizeDto.empty();
        }
        user.setFreeActivityTimes(user.getFreeActivityTimes() - 1);
        return computePiece(large);
    }

    private static RewardOption option(int order, int chancePercent, Integer... ids) {
        return new RewardOption(order, new HashSet<>(Arrays.asList(ids)), chancePercent);
    }

    private static RewardTypeConfig config(Long cash, int cashWeight, int coinWeight, int pieceWeight) {
        return new RewardTypeConfig(cash, new ArrayList<>(Arrays.asList(cash(cashWeight), coin(coinWeight), piece(pieceWeight))));
    }

    private static PrizeValue prize(RewardType type, long trigger, long min, long max) {
        return new PrizeValue(type, trigger, max, min);
    }

    /**
     * Prizes by the user's cash; the double prizes are the large ones.
     */
    private static RewardTypeConfig.RewardType cash(int weight) {
        return new RewardTypeConfig.CashRewardType(weight,
                new ArrayList<>(Arrays.asList(prize(RewardType.CASH, 20000, 200, 500), prize(RewardType.CASH, 60000, 50, 200), prize(RewardType.CASH, 99890, 1, 20))),
                new ArrayList<>(Arrays.asList(prize(RewardType.CASH, 20000, 500, 1000), prize(RewardType.CASH, 60000, 200, 500), prize(RewardType.CASH, 99890, 10, 50))),
                prize(RewardType.CASH, 0, 1, 2));
    }

    /**
     * Prizes by the user's coins.
     */
    private static RewardTypeConfig.RewardType coin(int weight) {
        return new RewardTypeConfig.CoinRewardType(weight,
                new ArrayList<>(Arrays.asList(prize(RewardType.COIN, 500000, 1000, 5000), prize(RewardType.COIN, 1990000, 200, 1000))),
                new ArrayList<>(Arrays.asList(prize(RewardType.COIN, 500000, 5000, 20000), prize(RewardType.COIN, 1990000, 1000, 5000))),
                prize(RewardType.COIN, 0, 10, 50));
    }

    /**
     * Prizes by the count of a piece below its limit; when every piece is at the limit, nothing.
     */
    private static RewardTypeConfig.RewardType piece(int weight) {
        return new RewardTypeConfig.PieceRewardType(weight,
                new ArrayList<>(Arrays.asList(prize(RewardType.PIECE, 40, 1, 3), prize(RewardType.PIECE, 49, 1, 2))),
                new ArrayList<>(Arrays.asList(prize(RewardType.PIECE, 40, 2, 5), prize(RewardType.PIECE, 49, 1, 2))),
                prize(RewardType.Null, 0, 0, 0));
    }

    /**
     * One prize type's table: small prizes, and its double prizes as the large ones.
     */
    public static final class PrizeTable {
        public final RewardTypeConfig.RewardType prizes;

        public PrizeTable(RewardTypeConfig.RewardType prizes) {
            this.prizes = prizes;
        }

        /**
         * Each pick is drawn fresh, never a value cached by an earlier pick.
         */
        public PrizeValue pick(boolean large) {
            PrizeValue prize = prizes.selectPrize(large);
            prize.reset();
            return prize;
        }
    }

    public static final class RewardPrizeDto {
        private final RewardType type;
        private final int value;
        private int index;

        public RewardPrizeDto(RewardType type, int value, int index) {
            this.type = type;
            this.value = value;
            this.index = index;
        }

        public static RewardPrizeDto empty() {
            return new RewardPrizeDto(RewardType.Null, 0, -1);
        }

        public RewardType getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
