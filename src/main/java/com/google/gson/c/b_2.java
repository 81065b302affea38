/*
 * Rewrites a reader's pending token code from 13, 12 or 14 to 9, 8 or 10 respectively, and throws
 * for any other code. Readers of type c are handed to their own o() instead.
 */
package com.google.gson.c;

import com.google.gson.internal.s;
import com.google.gson.internal.bind.c;

import java.io.IOException;

final class b_2 extends s
{
  @Override
public void a(a_2 jsonreader)
    throws IOException
  {
    int i;
    // a tree-backed reader handles this itself; a stream reader re-marks its pending name token
    if (jsonreader instanceof c)
    {
      ((c) jsonreader).o();
    } else
    {
      i = jsonreader.a;
      if (i == 0)
      {
        // A stored code of 0 means none is pending, so the value returned by q() is used in its
        // place.
        i = jsonreader.q();
      }
      if (i == 13)
      {
        jsonreader.a = 9;
        return;
      }
      if (i == 12)
      {
        jsonreader.a = 8;
        return;
      }
      // The error message names the actual token from f() and the position from r(), s() and t().
      if (i != 14)
      {
        throw new IllegalStateException((new StringBuilder()).append("Expected a name but was ").append(jsonreader.f()).append("  at line ").append(jsonreader.r()).append(" column ").append(jsonreader.s()).append(" path ").append(jsonreader.t()).toString());
      }
      jsonreader.a = 10;
    }
  }
}
