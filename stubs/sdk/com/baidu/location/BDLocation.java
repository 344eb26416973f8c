package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one fix, or the failure to get one. */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	/** No fix could be had (here: the location setting is missing). */
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude, longitude;
	private final String city, street;

	BDLocation(int locType, double latitude, double longitude, String city, String street) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.street = street;
	}

	public int getLocType() {
		return locType;
	}

	/** The stand-in's fix comes from no network. */
	public String getNetworkLocationType() {
		return null;
	}

	/**
	 * Always 0 in this stub, unlike the SDK, which gives the fix's accuracy radius in metres.
	 */
	public float getRadius() {
		return 0f;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}
}
