/*
 * Five plain constants, BIND, SUC, UNBIND, VERIFICATION and FAILED, with no fields or methods.
 */
package com.jalvidor.base.ui.activity;

enum VerifyState {
    BIND, SUC, UNBIND, VERIFICATION, FAILED
}
