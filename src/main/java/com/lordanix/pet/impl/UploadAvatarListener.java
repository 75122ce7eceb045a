/*
 * Single no-argument callback signalled when an avatar upload succeeds.
 */
package com.lordanix.pet.impl;

public interface UploadAvatarListener {
    public void uploadAvatarSuccess();
}
