/*
 * Plain holder for one provider row. NotificationsListActivity fills it through the setters from a
 * cursor and the list reads it back, with selected recording the edit-mode check. Only markAsRead
 * touches storage, through the context given by setContext.
 */
package net.welnetix.PizzeriaDenylo.model;

import android.content.ContentValues;
import android.content.Context;

import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;

/**
 * An advertising notification or offer, as stored by the notifications provider.
 */
public class Notification {
	/**
	 * The server's string id, used as the provider's primary key.
	 */
	private String _id;
	private int versionCode;
	private int category;
	private long creationDate;
	private long startDate;
	private long endDate;
	private String coverImage;
	private String title;
	private String description;
	private boolean isNew;
	// Checked in the list's edit mode
	private boolean selected;
	private Context mContext;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * Setter sharing the getter's name; the boolean argument tells them apart.
	 */
	public void isNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Clears is_new on this notification's own row. Needs the context set with setContext.
	 */
	public void markAsRead() {
		ContentValues values = new ContentValues();
		values.put("is_new", 0);
		// Only is_new changes. A later sync's version update leaves is_new out, so the row stays
		// read.
		mContext.getContentResolver().update(NotificationsContract.Notifications.CONTENT_URI,
				values, "_id = ?", new String[] { _id });
		// Set after the update call, whether or not a row matched.
		isNew = false;
	}
}
