/*
 * MessageEvent with what fixed at 0 and no payload object.
 */
package com.pridafen.paimai.event;

public class LoginEvent extends MessageEvent {

    public LoginEvent() {
        super(0, null);
    }
}
