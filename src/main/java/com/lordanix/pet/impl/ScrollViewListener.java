/*
 * Callback with three no-argument hooks: loading, hide and show.
 */
package com.lordanix.pet.impl;

public interface ScrollViewListener {
   public void loading();
   public void hide();
   public void show();
}
