/*
 * Single callback invoked once an automatic login has succeeded.
 */
package com.lordanix.pet.impl;

public interface LoginSuccessListener {
	public void autoLoginSuccess();
}
