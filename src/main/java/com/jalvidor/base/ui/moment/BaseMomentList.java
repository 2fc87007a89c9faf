/*
 * Empty generic base class that the comment and like list controllers extend.
 */
package com.jalvidor.base.ui.moment;

public abstract class BaseMomentList<T> {
}
