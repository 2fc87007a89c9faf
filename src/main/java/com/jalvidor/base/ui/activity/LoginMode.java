/*
 * Enumerates three login modes; the constants carry no data or behaviour.
 */
package com.jalvidor.base.ui.activity;

public enum LoginMode {
    LOGIN, LoginByPhoneCode, LoginByPhonePwd
}
