package com.pridafen.paimai.bean;

/**
 * A news entry of the home page.
 */
public class News {
}
