package placement;

import com.unity3d.player.UnityPlayer;

import concurrent.BackgroundExecutor;

import com.alibaba.fastjson.JSON;
import com.galvedex.sdk.server.dto.PlacementDtoV2;

import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Posts placement events to the server on the background executor.
 */
public final class PlacementReporter
{
    public static String userAgent = "";

    /**
     * Keys are sk + "_" + creativeId. A key is added when a "show" is sent and removed if the
     * request throws, so a failed send lets a later show be sent again.
     */
    public static HashSet reportedKeys = new HashSet();

    public static void report(final String sk, final String creativeId, final String event, final String did)
    {
        final String key = sk + "_" + creativeId;

        // A "show" is reported once per creative, and only while its overlay is attached to the current activity
        if (StringUtils.equals(event, "show"))
        {
            final Map activities = (Map) PlacementManager.overlays.get(sk);
            if (activities == null || !activities.containsKey(UnityPlayer.currentActivity))
            {
                return;
            }

            synchronized (PlacementReporter.class)
            {
                if (!reportedKeys.add(key))
                {
                    return;
                }
            }
        }

        BackgroundExecutor.executor.execute(() -> {
            final PlacementDtoV2.ReportInfo reportInfo = new PlacementDtoV2.ReportInfo();
            reportInfo.setEvent(event);
            reportInfo.setCreativeId(creativeId);
            reportInfo.setSk(sk);
            reportInfo.setGaid(did);
            reportInfo.setV("1.0.2");
            try
            {
                final Connection con = Jsoup.connect("https://aios.soinluck.com/api/v1/placement/report").ignoreContentType(true).ignoreHttpErrors(true).method(Connection.Method.POST).header("User-Agent", PlacementReporter.userAgent).header("Content-Type", "application/json;charset=UTF-8");
                // ignoreHttpErrors means an HTTP error status still counts as sent.
                con.requestBody(JSON.toJSONString(reportInfo)).execute();
            }
            catch (final Throwable t) {
                if (StringUtils.equals(event, "show"))
                {
                    synchronized (PlacementReporter.class)
                    {
                        PlacementReporter.reportedKeys.remove(key);
                    }
                }
            }
        });
    }
}
