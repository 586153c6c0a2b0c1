/*
 * Lets the host hear when one message, or all messages of a type, become read.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.data.Message2;

public interface MessageStateListener {

	void onMessageRead(Message2.MessageType type);
	
	void onAllMarkedRead(Message2.MessageType type);
}
