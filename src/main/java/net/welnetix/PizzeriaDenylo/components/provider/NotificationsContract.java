/*
 * Content URIs of the provider's notifications, images and videos tables, all built under one
 * authority.
 */
package net.welnetix.PizzeriaDenylo.components.provider;

import android.net.Uri;

/**
 * The addresses of the notifications provider's tables.
 */
public final class NotificationsContract {
	public static final String AUTHORITY = "net.welnetix.PizzeriaDenylo.provider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final class Notifications {
		/**
		 * The last segment must equal the table name, since the provider matches it against its
		 * TABLES array.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "notifications");
	}

	public static final class Images {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "images");
	}

	public static final class Videos {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "videos");
	}
}
