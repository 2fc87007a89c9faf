/*
 * Four plain constants, BIND, FRESH, SUC and UNBIND, with no fields or methods.
 */
package com.jalvidor.base.ui.activity;

enum BindState {
    BIND, FRESH, SUC, UNBIND
}
