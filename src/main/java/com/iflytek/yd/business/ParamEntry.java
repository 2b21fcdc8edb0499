package com.iflytek.yd.business;

final class ParamEntry
{
  public String name;
  final URLParams owner;
  public String value;

  public ParamEntry(URLParams paramURLParams, String paramString1, String paramString2)
  {
    this.owner = paramURLParams;
    this.name = paramString1;
    this.value = paramString2;
  }
}
