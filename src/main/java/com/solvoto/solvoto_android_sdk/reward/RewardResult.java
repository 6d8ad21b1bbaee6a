/*
 * Counts steps toward finishing a reward: the constructor sets maximum to 2 for a double reward
 * and 1 otherwise, starting progress at 1 when double but unpaid.
 */
package com.solvoto.solvoto_android_sdk.reward;

import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig.PrizeValue;

public class RewardResult {
    private PrizeValue prizeValue;
    private boolean doubleReward;
    private boolean paid;
    private int progress = 0;

    private int maximum = 1;

    public RewardResult() {
    }

    public RewardResult(PrizeValue prizeValue, boolean doubleReward, boolean paid) {
        this.prizeValue = prizeValue;
        this.doubleReward = doubleReward;
        this.paid = paid;
        if(!paid && doubleReward) {
            this.progress = 1;
        }
        if(isDoubleReward()) {
            maximum = 2;
        }
    }

    /**
     * With maximum 0 returns true without counting. Otherwise adds one and returns true once
     * progress reaches maximum: double and unpaid goes 1 to 2, true at once; double and paid goes
     * 0 to 1 false, then 2 true.
     */
    public boolean addProgress() {
        if(maximum == 0) {
            return true;
        } else {
            this.progress ++;
            if(this.progress < maximum) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int getMaximum() {
        return maximum;
    }

    public PrizeValue getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(PrizeValue prizeValue) {
        this.prizeValue = prizeValue;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isPaid() {
        return paid;
    }
    public boolean isDoubleReward() {
        return doubleReward;
    }

    /**
     * Changes only the flag; maximum and progress keep the values the constructor set.
     */
    public void setDoubleReward(boolean doubleReward) {
        this.doubleReward = doubleReward;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
