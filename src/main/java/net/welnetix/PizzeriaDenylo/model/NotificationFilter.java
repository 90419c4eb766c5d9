/*
 * Three optional query parts handed to the provider unchanged. Any left null means no filtering or
 * the default order.
 */
package net.welnetix.PizzeriaDenylo.model;

import java.io.Serializable;

/**
 * Selection, selection arguments and sort order of a query on the notifications. Travels as an
 * Intent extra, so it is Serializable.
 */
public class NotificationFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String selection;
	/**
	 * Fill the ? placeholders of the selection, in order.
	 */
	private String[] selectionArgs;
	private String sortOrder;

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
