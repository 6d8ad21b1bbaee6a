/*
 * Enumerates the reward kinds, from CASH through Null.
 */
package reward;

public enum RewardType
{
    CASH, COIN, LIFE, PIECE, POKER, Null
}
