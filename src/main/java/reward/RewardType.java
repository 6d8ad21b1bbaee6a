package reward;

/**
 * Null is an ordinary constant here, distinct from a null reference.
 */
public enum RewardType
{
    Cash, Coin, Life, Piece, Card, Null
}
