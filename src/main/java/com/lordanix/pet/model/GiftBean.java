/*
 * Serializable gift type with no fields of its own.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 下单时选择的赠品
 */
public class GiftBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
