package com.common.lib.listener;

import com.common.lib.entity.SelectPhone;

import java.util.List;

/**
 * Told when the user removes a remembered account from the account list.
 */
public interface RemoveUserinfoListner {
    void removeuserinfosuccess(int position, List<SelectPhone> data);
}
