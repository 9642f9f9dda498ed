package com.pridafen.paimai.bean;

/**
 * The user's options.
 */
public class Option {
}
