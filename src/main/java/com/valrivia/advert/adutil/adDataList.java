/*
 * Plain data holder for one ad entry, with fields read and written through getters and setters and
 * no logic of its own. Unset int fields read as 0 and unset object fields as null.
 */
package com.valrivia.advert.adutil;

import java.util.Map;

public class adDataList {
	
	private String ad_id;
	/**
	 * Raw Map, so entries come back as Object and callers must cast them. The setter stores the
	 * caller's map itself, so later changes to that map show through this object.
	 */
	private Map advertjsons;
	private String ad_location;
	private String json_location;
	private String real_ad_id;
	private int adSourceIndex;
	private Map advertjsonsadvertjsons;
	private String strategy;
	private String is_active;
	private int ad_length;
	private int ad_width;
	private int ad_daily_limit;
	private int ad_weekly_limit;
	private int dataids_byeroor;
	private String ad_style;
	private int switch_interval;

	public int getAd_length() {
		return ad_length;
	}

	public void setAd_length(int ad_length) {
		this.ad_length = ad_length;
	}

	public int getAd_width() {
		return ad_width;
	}

	public void setAd_width(int ad_width) {
		this.ad_width = ad_width;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	/**
	 * Reads 0 until set, which is also a valid first index, so 0 alone cannot tell "unset" from
	 * "first source".
	 */
	public int getAdSourceIndex() {
		return adSourceIndex;
	}

	public void setAdSourceIndex(int adSourceIndex) {
		this.adSourceIndex = adSourceIndex;
	}

	public String getAd_id() {
		return ad_id;
	}

	/**
	 * Daily and weekly limits share the same 0 default, so an entry never given limits reports
	 * both as 0.
	 */
	public int getAd_daily_limit() {
		return ad_daily_limit;
	}

	public void setAd_daily_limit(int ad_daily_limit) {
		this.ad_daily_limit = ad_daily_limit;
	}

	public int getAd_weekly_limit() {
		return ad_weekly_limit;
	}

	public void setAd_weekly_limit(int ad_weekly_limit) {
		this.ad_weekly_limit = ad_weekly_limit;
	}

	public String getReal_ad_id() {
		return real_ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public Map getAdvertjsons() {
		return advertjsons;
	}

	public void setAdvertjsons(Map advertjsons) {
		this.advertjsons = advertjsons;
	}

	public String getAd_location() {
		return ad_location;
	}

	public void setAd_location(String ad_location) {
		this.ad_location = ad_location;
	}

	public int getDataids_byeroor() {
		return dataids_byeroor;
	}

	public void setDataids_byeroor(int dataids_byeroor) {
		this.dataids_byeroor = dataids_byeroor;
	}
}
