/*
 * Base fragment whose subclasses must accept data handed to them through setData.
 */
package com.fenvarex.obd.global;

public abstract class BaseDataFragment extends  BaseFragment{
    public abstract void setData(Object obj);
}
