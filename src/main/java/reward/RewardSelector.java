/*
 * Picks a RewardTypeConfig by the current user's cash from configs that the constructor sorts
 * ascending by triggerCash, and falls back to a fixed config when the cash exceeds every
 * threshold.
 */
package reward;

import android.os.Build;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import user.UserHolder;

public final class RewardSelector
{
    public RewardGroup group;
    public List<RewardGroup> groups;
    public List<RewardTypeConfig> configs;
    public RewardTypeConfig fallback;

    public static int compareGroups(final RewardGroup left, final RewardGroup right)
    {
        return left.order - right.order;
    }

    public static int compareConfigs(final RewardTypeConfig left, final RewardTypeConfig right)
    {
        // Orders configs ascending by triggerCash, matching the comparator used on newer
        // platforms.
        return (int)(left.triggerCash - right.triggerCash);
    }

    /**
     * Returns the first config (sorted ascending) whose threshold is not below the user's cash,
     * or the fallback config if none matches.
     */
    public final RewardTypeConfig selectConfig()
    {
        // This relies on the constructor having sorted configs ascending by triggerCash.
        final SolvotoUser user = UserHolder.currentUser;
        final long cash = user.getCash();
        for (final RewardTypeConfig config : configs)
        {
            // Example: thresholds 100 and 500 with cash 300 return the 500 config; cash 100
            // returns the 100 config because the test is inclusive; cash 600 reaches the fallback.
            if (cash <= config.triggerCash)
            {
                return config;
            }
        }
        return fallback;
    }

    public RewardSelector(final RewardGroup group, final List<RewardGroup> groups, final List<RewardTypeConfig> configs, RewardTypeConfig fallback)
    {
        this.group = group;

        // Sorting happens in place, so the lists passed in are reordered and kept as the fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Collections.sort(groups, Comparator.comparingInt(RewardGroup::getOrder));
        }
        else
        {
            Collections.sort(groups, RewardSelector::compareGroups);
        }

        this.groups = groups;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Collections.sort(configs, Comparator.comparingLong(RewardTypeConfig::getTriggerCash));
        }
        else
        {
            Collections.sort(configs, RewardSelector::compareConfigs);
        }

        this.configs = configs;

        this.fallback = fallback;
    }
}
