/*
 * Single callback that receives a method string and a parameter string.
 */
package com.zenronix.star.listener;

public interface SettingHessionParam {
    void settingParam(String method, String param);
}
