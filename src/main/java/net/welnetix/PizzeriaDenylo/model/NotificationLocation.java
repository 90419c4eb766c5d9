/*
 * Immutable location, built by the constructor or rebuilt from a Parcel. writeToParcel writes the
 * five fields in one fixed order, and the private constructor reads them back in that same order.
 */
package net.welnetix.PizzeriaDenylo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place where a notification's offer can be had. Travels between screens as a Parcelable.
 */
public class NotificationLocation implements Parcelable {
	private String address;
	private String city;
	private String country;
	private double latitude;
	private double longitude;

	public NotificationLocation(String address, String city, String country,
			double latitude, double longitude) {
		this.address = address;
		this.city = city;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	private NotificationLocation(Parcel in) {
		// Java evaluates arguments left to right, so the reads match the write order; changing
		// either side alone would swap fields.
		this(in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble());
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	// "latitude,longitude", the form a navigation address takes
	public String getStringLatLon() {
		// Uses Double.toString, so 40.4 and -3.7 give "40.4,-3.7". Magnitudes below 0.001 come out
		// in E notation.
		return latitude + "," + longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(country);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	/**
	 * Android looks up this field by name to rebuild instances.
	 */
	public static final Parcelable.Creator<NotificationLocation> CREATOR = new Parcelable.Creator<NotificationLocation>() {
		@Override
		public NotificationLocation createFromParcel(Parcel in) {
			return new NotificationLocation(in);
		}

		@Override
		public NotificationLocation[] newArray(int size) {
			return new NotificationLocation[size];
		}
	};
}
