/*
 * Marker interface with no methods; BasicInfo is one implementation.
 */
package com.iflytek.yd.business;

public abstract interface OperationInfo
{
}
