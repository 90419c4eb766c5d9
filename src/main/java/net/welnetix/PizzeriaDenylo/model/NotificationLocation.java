package net.welnetix.PizzeriaDenylo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationLocation implements Parcelable {
	public String getAddress() { return null; }
	public String getCity() { return null; }
	public String getCountry() { return null; }
	public String getStringLatLon() { return null; }
	@Override public int describeContents() { return 0; }
	@Override public void writeToParcel(Parcel dest, int flags) { }
}
