/*
 * Callbacks that HttpTask makes with its task id: the reply text, or a failure.
 */
package com.lordanix.pet.util;

public interface HttpTaskListener {
    public void onSuccess(int id, String response);

    public void onException(int id);
}
