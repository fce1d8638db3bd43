/*
 * Callback that deletes a pending split fare by position.
 */
package com.callavel.CallBack;

public interface Split_fare {
    void delete_pendingsplitfare(int pos);
}
