/*
 * Serializable holder of a name, serverW, serverT and latency, set together by the constructor; it
 * declares no serialVersionUID, so the default computed one applies.
 */
package com.brarolio.colorfill.data;

import java.io.Serializable;

/**
 * An image server the network check tried; latency below 0 means it could not be reached.
 */
public class ImageServer implements Serializable {
	public String name;
	public String serverW;
	public String serverT;
	public float latency;

	public ImageServer(String name, String serverW, String serverT, float latency) {
		this.name = name;
		this.serverW = serverW;
		this.serverT = serverT;
		this.latency = latency;
	}
}
