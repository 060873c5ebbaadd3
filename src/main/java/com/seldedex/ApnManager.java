/*
 * Decides whether the device is on mobile data through a named WAP-style APN that has a proxy set.
 * Each public check first reads the active network type from ConnectivityManager. Only on mobile
 * does it read the preferred APN row from the telephony content provider into an ApnInfo. It then
 * tests that row's name, type and proxy. Each call runs a fresh query, so results follow the
 * current APN settings.
 */
package com.seldedex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

public final class ApnManager {
	private static String logTag = "ApnManager";
	
	private final static Uri APN_URI = Uri.parse("content://telephony/carriers");
	private final static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * These columns are read by name through getColumnIndex, so their order in the array does not
	 * matter.
	 */
	private static String[] PROJECTION = new String[] {
		"_id",
		"apn",
		"type",
		"current" ,
		"proxy" ,
		"port"
	};

	/**
	 * Because && short-circuits, the APN provider is queried only while mobile data is the active
	 * network.
	 */
	public static boolean isCmwap(Context context) {
		return (getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) && matchesApn(queryCurrentApn(context), "cmwap");
	}

	/**
	 * Same test as isCmwap, but for the "uniwap" APN name.
	 */
	public static boolean isUniwap(Context context) {
		return (getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) && matchesApn(queryCurrentApn(context), "uniwap");
	}

	/**
	 * Same test as isCmwap, but for the "ctwap" APN name.
	 */
	public static boolean isCtwap(Context context) {
		return (getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) && matchesApn(queryCurrentApn(context), "ctwap");
	}

	@SuppressWarnings("unused")
	private static String cachedApnType = null;
	@SuppressWarnings("unused")
	private static String cachedProxy = null;
	@SuppressWarnings("unused")
	private static String cachedPort = null;
	@SuppressWarnings("unused")
	private static boolean cachedFlag = false;

	// True when the APN name matches, the type is not "mms" and a proxy is configured
	private static boolean matchesApn(ApnInfo apnInfo, String prefix) {
		if (apnInfo == null) {
			return false;
		}
		// The comparison is exact and case-sensitive, so an APN stored as "CMWAP" does not match
		// "cmwap".
		if (apnInfo.apnName.equals(prefix)) {
			// A null type counts as not "mms" and passes this check.
			if (apnInfo.apnType != null) {
				if (apnInfo.apnType.equals("mms")) {
					return false;
				}
			}
			// A null or empty proxy fails; the equals("") and length() tests reject the same empty
			// string.
			if ((apnInfo.proxyHost == null)
					|| (apnInfo.proxyHost.equals(""))
					|| (apnInfo.proxyHost.length() == 0)) {
				return false;
			}
			return true;
		}

		return false;
	}

	private static ApnInfo queryCurrentApn(Context context) {
		if (context == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();

		// The fields start as empty strings, so a failed query or an empty cursor returns an
		// ApnInfo whose name is "". That name matches no prefix, so matchesApn gives false.
		ApnInfo apnInfo = new ApnInfo();

		Cursor mCursor = null;
		// Reading the provider can be refused with a SecurityException; the cursor then stays null
		// and the empty ApnInfo is returned.
		try {
			mCursor = resolver.query(PREFER_APN_URI, PROJECTION, null, null, null);
			Log.d(logTag, "LXS:getCurApnInfo Success, please wait!");
		} catch (SecurityException ex) {
			Log.d(logTag, "LXS:getCurApnInfo Failed, no security!");
		}
		// Only the first row of the preferred-APN query is used.
		if ((mCursor != null) && (mCursor.moveToFirst())) {
			apnInfo.apnId = mCursor.getString(mCursor.getColumnIndex("_id"));
			apnInfo.apnName = mCursor.getString(mCursor.getColumnIndex("apn"));
			apnInfo.apnType = mCursor.getString(mCursor.getColumnIndex("type"));
			apnInfo.proxyHost = mCursor.getString(mCursor.getColumnIndex("proxy"));
			apnInfo.proxyPort = mCursor.getString(mCursor.getColumnIndex("port"));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return apnInfo;
	}

	/**
	 * Returns -1 when the context is null, the service is absent or there is no active network.
	 * Since -1 never equals TYPE_MOBILE, every public check then returns false.
	 */
	private static int getNetworkType(Context context) {
		if (context == null) {
			return -1;
		}
		int retType = -1;

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (null != activeNetInfo) {
				retType = activeNetInfo.getType();
			}
		}

		return retType;
	}

	/**
	 * Plain holder that queryCurrentApn fills from one provider row; its fields are
	 * package-private and mutable.
	 */
	static final class ApnInfo {
		String apnId = "";
		String apnName = "";
		String proxyHost = "";
		String proxyPort = "";
		String apnType = "";

		@Override
		public final String toString() {
			String mApnInfo = "";
			if (apnId != null) {
				mApnInfo = mApnInfo + "#id=" + apnId;
			} else {
				mApnInfo = mApnInfo + "#id=null";
			}
			if (apnName != null) {
				mApnInfo = mApnInfo + "#apn=" + apnName;
			} else {
				mApnInfo = mApnInfo + "#apn=null";
			}
			if (proxyHost != null) {
				mApnInfo = mApnInfo + "#proxy=" + proxyHost;
			} else {
				mApnInfo = mApnInfo + "#proxy=null";
			}
			if (proxyPort != null) {
				mApnInfo = mApnInfo + "#port=" + proxyPort;
			} else {
				mApnInfo = mApnInfo + "#port=null";
			}
			if (apnType != null) {
				mApnInfo = mApnInfo + "#type=" + apnType;
			} else {
				mApnInfo = mApnInfo + "#type=null";
			}
			return mApnInfo;
		}
	}
}
