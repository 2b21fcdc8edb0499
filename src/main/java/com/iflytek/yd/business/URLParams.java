/*
 * Collects name/value pairs in insertion order, turning booleans, ints and dates into strings as
 * they are added, then joins them into a GET query after a base URL.
 */
package com.iflytek.yd.business;

import com.iflytek.yd.util.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class URLParams
{
  ArrayList mParams = new ArrayList();

  public void addBooleanParam(String name, boolean value)
  {
    this.mParams.add(new ParamEntry(this, name, value ? "true" : "false"));
  }

  public void addDateParam(String name, Date value)
  {
    this.mParams.add(new ParamEntry(this, name, DateHelper.getDate(value)));
  }

  public void addIntParam(String name, int value)
  {
    this.mParams.add(new ParamEntry(this, name, "" + value));
  }

  public void addStringParam(String name, String value)
  {
    this.mParams.add(new ParamEntry(this, name, value));
  }

  public String getURLGetParams(String url)
  {
    // The '?' is always added, so with no params the result is the url plus '?'.
    String str = url + "?";
    for (int i = 0; i < this.mParams.size(); i++)
    {
      // Each entry except the first gets a leading '&', e.g. a=1&b=2.
      if (i != 0)
        str = str + "&";
      // Null values take the same path as empty ones, giving 'name='; names are never encoded.
      try
      {
        // empty values are written without encoding
        if ((((ParamEntry)this.mParams.get(i)).value != null) && (!((ParamEntry)this.mParams.get(i)).value.equals("")))
          str = str + ((ParamEntry)this.mParams.get(i)).name + "=" + URLEncoder.encode(((ParamEntry)this.mParams.get(i)).value, "utf-8");
        else
          str = str + ((ParamEntry)this.mParams.get(i)).name + "=";
      }
      catch (UnsupportedEncodingException e)
      {
        // The JVM always supports UTF-8, so this branch is not expected to run.
        e.printStackTrace();
      }
    }
    return str;
  }
}
