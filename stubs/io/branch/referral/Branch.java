package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for the Branch deep-link service: a session's init calls its callback once, with no
 * link. Test mode, logging and the session's data are recorded.
 */
public class Branch {

    public static boolean testMode;
    public static boolean logging;
    public static Uri sessionData;

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public static void enableTestMode() {
        testMode = true;
    }

    public static void enableLogging() {
        logging = true;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static class InitSessionBuilder {
        private BranchUniversalReferralInitListener callback;
        private Uri data;

        public InitSessionBuilder withCallback(BranchUniversalReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        /**
         * Calls back at once on the calling thread, with no link and no error, whereas Branch
         * calls back after its session request finishes.
         */
        public void init() {
            sessionData = data;
            if (callback != null) {
                callback.onInitFinished(null, null, null);
            }
        }
    }
}
