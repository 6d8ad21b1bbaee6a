package com.applovin.mediation;

/**
 * Stand-in for the reward a MAX rewarded ad hands out.
 */
public class MaxReward {
}
