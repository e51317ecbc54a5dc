/*
 * Fixed shop data for one booster.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * A booster (or a witch prop, type WITCH, bought once for good): name, description, icon region
 * in atlas 1, price of a pack of count, price of the special offer's pack of 9 and its weight
 * among the special offers.
 */
public class PropInfo {
	/**
	 * The type value that marks a witch prop.
	 */
	public static final int WITCH = 1;
	public String name, desc, resource;
	public int price, count, type, price_special, special_offer;

	public PropInfo(String name, String desc, String resource, int price, int count, int type, int special_offer) {
		this.name = name;
		this.desc = desc;
		this.resource = resource;
		this.price = price;
		this.count = count;
		this.type = type;
		this.special_offer = special_offer;
		// The special price is always twice the normal price, whatever the count: price 30 gives
		// price_special 60.
		price_special = price * 2;
	}
}
