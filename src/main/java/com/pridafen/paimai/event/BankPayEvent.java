/*
 * Mutable holder that carries one int value, bankpay, between components.
 */
package com.pridafen.paimai.event;

public class BankPayEvent {

	private int bankpay;

	public BankPayEvent(int bankpay) {
		this.bankpay = bankpay;
	}

	public int getBankpay() {
		return bankpay;
	}

	public void setBankpay(int bankpay) {
		this.bankpay = bankpay;
	}
}
