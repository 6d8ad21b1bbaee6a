/*
 * Receives the Branch SDK's callback when session initialization finishes. The universal object,
 * link properties and error it gets are all ignored.
 */
package branch;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public final class BranchInitListener implements Branch.BranchUniversalReferralInitListener {


    @Override
    public final void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {

    }
}
