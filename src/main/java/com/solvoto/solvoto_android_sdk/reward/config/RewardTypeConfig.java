/*
 * Picks a reward in two stages: pickOption draws one RewardType by weight, and its selectPrize
 * returns the first prize tier whose triggerCash is at least a value read from
 * UserHolder.currentUser, or defaultPrize when none fits. The subclasses test the user's coin,
 * cash, or the count of one randomly chosen piece below pieceLimit. The chosen PrizeValue then
 * supplies a random amount through realValue, cached until reset.
 */
package com.solvoto.solvoto_android_sdk.reward.config;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import user.UserHolder;

public final class RewardTypeConfig {

    /**
     * One prize tier: triggerCash is the bound it matches against, min and max bound the random
     * amount, and index is set only by PieceRewardType.
     */
    public static class PrizeValue {
        private int index;
        private Long min;
        private Long max;
        private Long value;
        private reward.RewardType rewardType;

        public Long getTriggerCash() {
            return triggerCash;
        }

        /**
         * Compared with coin, cash or a piece count depending on which subclass holds the prize.
         */
        private Long triggerCash;
        public PrizeValue() {
        }

        public int getIndex() {
            return index;
        }
        public PrizeValue(reward.RewardType rewardType, Long triggerCash,Long max,Long min) {
            this.rewardType = rewardType;
            this.triggerCash = triggerCash;
            this.max = max;
            this.min = min;
        }
        public reward.RewardType getRewardType() {
            return rewardType;
        }
        public Long getMin() {
            return min;
        }
        public Long getMax() {
            return max;
        }
        public void setIndex(int index) {
            this.index = index;
        }
        /**
         * nextLong excludes its upper bound, so min 10 and max 50 give 10 to 49; when max is not
         * above min the bound becomes min + 1 and the result is min. The first draw is kept until
         * reset; a null min or max throws NullPointerException.
         */
        public Long realValue() {
            if(this.value == null) {
                this.value = ThreadLocalRandom.current().nextLong(
                        min,max <= min ? (min +1) : max
                );
            }
            return this.value;
        }

        public void setTriggerCash(Long triggerCash) {
            this.triggerCash = triggerCash;
        }

        public void setMin(Long min) {
            this.min = min;
        }

        public void setMax(Long max) {
            this.max = max;
        }

        public void setRewardType(reward.RewardType rewardType) {
            this.rewardType = rewardType;
        }
        /**
         * Clears the cached amount so the next realValue call draws again.
         */
        public void reset() {
            this.value = null;
        }
    }


    public RewardTypeConfig() {
    }

    public Long triggerCash;
    public List<RewardType> options;

    public RewardTypeConfig(Long triggerCash, List<RewardType> options) {
        this.triggerCash = triggerCash;
        // Both branches sort ascending by weight in place, so the caller's list is reordered and
        // kept as options; a null weight throws NullPointerException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Collections.sort(options,
                Comparator.comparingInt(RewardType::getWeight));
        } else {
            Collections.sort(options,
                    (r1,r2)->r1.weight - r2.weight
            );
        }
        this.options = options;
    }


    /**
     * Draws x from 0 to 99. Because the test is x < running sum, the weights are the chances:
     * with weights 10, 30, 60 this gives 10, 30 and 60 chances out of 100. Any x beyond the total
     * falls to the last, heaviest option. An empty list throws IndexOutOfBoundsException.
     */
    public final RewardType pickOption() {
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        int x = rand.nextInt(0, 100);
        int max = 0;
        for(RewardType r : options) {
            max += r.weight;
            if(x < max) {
                return r;
            }
        }
        return options.get(options.size() - 1);
    }

    public final Long getTriggerCash() {
        return triggerCash;
    }

    public static abstract class RewardType {
        public Integer weight;
        public List<PrizeValue> prizes;
        public List<PrizeValue> doublePrizes;
        public PrizeValue defaultPrize;
        /**
         * doubleReward chooses doublePrizes over prizes.
         */
        public abstract PrizeValue selectPrize(boolean doubleReward);

        public final Integer getWeight() {
            return weight;
        }

        public RewardType() {
        }
        public RewardType(Integer weight, List<PrizeValue> prizes, List<PrizeValue> doublePrizes,PrizeValue defaultPrize) {
            this.weight = weight;
            // Sorting both lists by ascending triggerCash makes selectPrize return the smallest
            // tier that fits; both lists must be non-null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(prizes, Comparator.comparingLong(PrizeValue::getTriggerCash));
            } else {
                //小到大排序
                Collections.sort(prizes, (o1, o2) -> (int)(o1.getTriggerCash() - o2.getTriggerCash()));
            }
            this.prizes = prizes;


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(doublePrizes, Comparator.comparingLong(PrizeValue::getTriggerCash));
            } else {
                //小到大排序
                Collections.sort(doublePrizes, (o1, o2) -> (int)(o1.getTriggerCash() - o2.getTriggerCash()));
            }
            this.doublePrizes = doublePrizes;
            this.defaultPrize = defaultPrize;
        }
    }

    public static final class CoinRewardType extends RewardType {
        public CoinRewardType(Integer weight, List<PrizeValue> prizes, List<PrizeValue> doublePrizes, PrizeValue prizeValue) {
            super(weight, prizes, doublePrizes,prizeValue);
        }

        @Override
        public final PrizeValue selectPrize(boolean doubleReward) {
            List<PrizeValue> chosenPrizes = doubleReward ? this.doublePrizes : this.prizes;
            for(PrizeValue p : chosenPrizes) {
                // With tiers 1000 and 5000, coin 1000 picks the first, 3000 the second, and 6000
                // falls to defaultPrize.
                if(UserHolder.currentUser.getCoin() <= p.getTriggerCash()) {
                    return p;
                }
            }
            return this.defaultPrize;
        }
    }

    public static final class PieceRewardType extends RewardType {
        /**
         * Pieces whose count has reached 50 are no longer candidates.
         */
        public static final Integer pieceLimit = 50;
        public PieceRewardType(Integer weight, List<PrizeValue> prizes, List<PrizeValue> doublePrizes, PrizeValue prizeValue) {
            super(weight,prizes,doublePrizes, prizeValue);
        }

        @Override
        public final PrizeValue selectPrize(boolean doubleReward) {
            List<Integer> piece = UserHolder.currentUser.getPiece();

            List<Integer> index = new ArrayList<>();
            for(int i=0;i<piece.size();i++) {
                if(piece.get(i) < pieceLimit) {
                    index.add(i);
                }
            }

            // An empty piece list, or one where every count is at least pieceLimit, goes straight
            // to defaultPrize without setting an index.
            if(!index.isEmpty()) {
                // Shuffling then taking the first entry picks one eligible piece at random; with
                // counts 50, 12, 49 the candidates are indices 1 and 2.
                Collections.shuffle(index);
                Integer firstRandom = index.get(0);
                Integer currentNum = piece.get(firstRandom);
                List<PrizeValue> chosenPrizes = doubleReward ? this.doublePrizes : this.prizes;
                for(PrizeValue p : chosenPrizes) {
                    if(currentNum <= p.getTriggerCash()) {
                        // The index is written onto the shared PrizeValue, so it carries the index
                        // from the latest call that chose it.
                        p.setIndex(firstRandom);
                        return p;
                    }
                }
            }
            return this.defaultPrize;
        }
    }

    public static final class CashRewardType extends RewardType {

        public CashRewardType(int weight, List<PrizeValue> prizes,List<PrizeValue> doublePrizes, PrizeValue prizeValue) {
            super(weight,prizes,doublePrizes,prizeValue);
        }

        @Override
        public final PrizeValue selectPrize(boolean doubleReward) {
            List<PrizeValue> chosenPrizes = doubleReward ? this.doublePrizes : this.prizes;
            for(PrizeValue p : chosenPrizes) {
                // Same first-fit scan as CoinRewardType, tested against the user's cash.
                if(UserHolder.currentUser.getCash() <= p.getTriggerCash()) {
                    return p;
                }
            }
            return this.defaultPrize;
        }

    }
}
