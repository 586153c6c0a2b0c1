/*
 * Serializable pair of a message action and a comma-separated id string, with a fixed
 * serialVersionUID and no behaviour.
 */
package com.brarolio.colorfill.model;

import com.brarolio.colorfill.data.MessageExtras;

import java.io.Serializable;

/**
 * A tapped push or message: its action, and the message ids to mark read (comma separated).
 */
public class PushInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public MessageExtras extras;
	public String ids;
}
