package com.google.android.gms.ads.internal.directappinstall;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.internal.ju;
import com.google.android.gms.internal.ld;
import com.google.android.gms.internal.of;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the download progress of DownloadManager.
 */
public final class e implements Runnable {

  /**
   * Owner that started the tracking.
   */
  private d parent;

  /**
   * Reference to the web view the extra tracking being applied to.
   */
  private WeakReference adReference;

  /**
   * Download ID which being used to track the progress.
   */
  private long downloadId;

  /**
   * Android context.
   */
  private Context context;

  /**
   * Web view that receives the progress status events.
   */
  private of adWebView;

  public e(d parent, WeakReference adWebView, long downloadId,
      Context context, of webView) {
    this.parent = parent;
    this.adReference = adWebView;
    this.downloadId = downloadId;
    this.context = context;
    this.adWebView = webView;
  }

  @Override
  public void run() {
    // Tracking ends when the weakly held view is gone or u() reports true, because no further run
    // is posted from here.
    if (adReference.get() == null || ((of) adReference.get()).u()) {
      return;
    }

    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);
    DownloadManager downloadManager =
        (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    Cursor c = downloadManager.query(query);
    // If no row matches the id, the cursor is closed, nothing is posted and tracking stops.
    if (c.moveToFirst()) {

      int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
      int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

      // Both columns are read before the cursor is closed.
      c.close();

      Map<String, String> dataMap = new HashMap<String, String>();

      // Only pending, paused and running re-post. Success, failure and any other status end the
      // polling loop.
      switch (status) {
        case DownloadManager.STATUS_SUCCESSFUL:
          ju.b("Direct app install ad: Download Successful!");
          dataMap.put("status", "download_finished");
          adWebView.a("progressStatus", dataMap);
          break;
        case DownloadManager.STATUS_PENDING:
        case DownloadManager.STATUS_PAUSED:
          ju.b("Direct app install ad - Download PENDING / PAUSED: " + reason);
          // Re-posting this same runnable keeps the polling alive; a pending or paused download is
          // checked every 1.5 seconds.
          ld.a.postDelayed(this, 1500);
          break;
        case DownloadManager.STATUS_RUNNING:
          ju.b("Direct app install ad: Download RUNNING: " + reason);
          // A running download is polled more often, every 0.5 seconds.
          ld.a.postDelayed(this, 500);
          break;
        case DownloadManager.STATUS_FAILED:
          ju.b("Direct app install ad: Download FAILED: " + reason);
          dataMap.put("status", "download_failed");
          adWebView.a("progressStatus", dataMap);

          d.a(context,
              "flipcup_cn_ad_download_failed",
              "reference",
              String.valueOf(downloadId));
          break;
        default:
          ju.c("Unexpected status from DownloadManager, stop status tracking.");
      }
    } else {
      c.close();
    }
  }
}
