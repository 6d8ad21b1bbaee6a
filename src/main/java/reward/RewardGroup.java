/*
 * Holds an ordered reward group: a fallback option plus options sorted ascending by order, each
 * option carrying a set of ids and a percent chance tested by roll.
 */
package reward;

import android.os.Build;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public final class RewardGroup
{
    public static int compareOptions(final RewardOption left, final RewardOption right)
    {
        // Yields a negative, zero or positive result, ordering options ascending by order.
        return left.order - right.order;
    }

    public Integer order;

    public RewardOption fallback;

    public List<RewardOption> options;

    public RewardGroup(Integer order, RewardOption fallback, List<RewardOption> options)
    {
        this.order = order;
        this.fallback = fallback;
        // Both branches sort in place, ascending by order, so the caller's list is reordered and
        // then kept as this field; a null order fails during unboxing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Collections.sort(options, Comparator.comparingInt(RewardOption::getOrder));
        }
        else
        {
            Collections.sort(options, RewardGroup::compareOptions);
        }
        this.options = options;
    }

    public final Integer getOrder()
    {
        return order;
    }

    public RewardGroup()
    {
    }

    public static final class RewardOption
    {
        public RewardOption()
        {
        }

        public RewardOption(Integer order, Set<Integer> ids, Integer chancePercent)
        {
            this.order = order;
            this.ids = ids;
            this.chancePercent = chancePercent;
        }

        public Integer order;

        public Set<Integer> ids;

        public Integer chancePercent;

        public final Integer getOrder()
        {
            return order;
        }

        /**
         * Returns true with a probability of chancePercent percent.
         */
        public final boolean roll()
        {
            // nextInt yields 0 to 99, so chancePercent 30 succeeds for 0 to 29, that is 30 of 100
            // values; 100 or more always succeeds and 0 or less never does.
            return ThreadLocalRandom.current().nextInt(0, 100) < chancePercent;
        }
    }
}
