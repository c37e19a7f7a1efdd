/*
 * Empty interface with no members; the application class implements it.
 */
package com.fenvarex.obd;

public interface IPrototype {

}
