package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK's GeoCodeOption: the address (and city) to find. */
public class GeoCodeOption {
	String address, city;

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}
}
