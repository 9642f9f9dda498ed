/*
 * MessageEvent with what fixed at -1 and no payload object.
 */
package com.pridafen.paimai.event;

public class LoginOutEvent extends MessageEvent {


	public LoginOutEvent() {
		super(-1, null);
	}
}
