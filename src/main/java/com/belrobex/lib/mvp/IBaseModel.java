/*
 * Empty marker interface for model types; it declares no methods.
 */
package com.belrobex.lib.mvp;

public interface IBaseModel {
}
