package com.iflytek.yd.business;

import com.iflytek.yd.util.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class URLParams
{
  ArrayList mParams = new ArrayList();

  public void addBooleanParam(String paramString, boolean paramBoolean)
  {
    this.mParams.add(new ParamEntry(this, paramString, paramBoolean ? "true" : "false"));
  }

  public void addDateParam(String paramString, Date paramDate)
  {
    this.mParams.add(new ParamEntry(this, paramString, DateHelper.getDate(paramDate)));
  }

  public void addIntParam(String paramString, int paramInt)
  {
    this.mParams.add(new ParamEntry(this, paramString, "" + paramInt));
  }

  public void addStringParam(String paramString1, String paramString2)
  {
    this.mParams.add(new ParamEntry(this, paramString1, paramString2));
  }

  public String getURLGetParams(String paramString)
  {
    String str = paramString + "?";
    for (int i = 0; i < this.mParams.size(); i++)
    {
      if (i != 0)
        str = str + "&";
      try
      {
        // empty values are written without encoding
        if ((((ParamEntry)this.mParams.get(i)).value != null) && (!((ParamEntry)this.mParams.get(i)).value.equals("")))
          str = str + ((ParamEntry)this.mParams.get(i)).name + "=" + URLEncoder.encode(((ParamEntry)this.mParams.get(i)).value, "utf-8");
        else
          str = str + ((ParamEntry)this.mParams.get(i)).name + "=";
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
    }
    return str;
  }
}
