package net.welnetix.PizzeriaDenylo.model;

import android.content.Context;

public class Notification {
	public void set_id(String id) { }
	public void setVersionCode(int v) { }
	public void setCategory(int c) { }
	public void setCreationDate(long d) { }
	public void setStartDate(long d) { }
	public long getStartDate() { return 0; }
	public void setEndDate(long d) { }
	public void setCoverImage(String s) { }
	public String getCoverImage() { return null; }
	public void setTitle(String s) { }
	public String getTitle() { return null; }
	public void setDescription(String s) { }
	public String getDescription() { return null; }
	public void isNew(boolean b) { }
	public boolean isNew() { return false; }
	public void setSelected(boolean b) { }
	public boolean isSelected() { return false; }
	public void setContext(Context c) { }
	public void markAsRead() { }
}
