/*
 * Single-method callback that hands a result of type T to Success.
 */
package com.belrobex.lib.mvp;

public interface Callback<T> {
    void Success(T t);
}
