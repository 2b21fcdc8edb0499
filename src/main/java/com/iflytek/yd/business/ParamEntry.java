/*
 * One name/value pair in a URLParams list, keeping a reference to that list.
 */
package com.iflytek.yd.business;

final class ParamEntry
{
  public String name;
  final URLParams owner;
  public String value;

  public ParamEntry(URLParams owner, String name, String value)
  {
    this.owner = owner;
    this.name = name;
    this.value = value;
  }
}
