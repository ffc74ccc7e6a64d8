/*
 * Runnable that, when run, picks one of two owner methods by reportType and passes the stored
 * context; any other type only logs an error.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i
  implements Runnable
{
  final a owner;
  Context context;
  int reportType;

  public i(a owner, Context context, int reportType)
  {
    this.owner = owner;
    this.context = context;
    this.reportType = reportType;
  }

  public void run()
  {
    switch (this.reportType)
    {
    default:
      com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
      return;
    case 1:
      a.access$5000(this.owner, this.context, null);
      return;
    // Type 2 leaves the switch and reaches the call below, which passes -1L.
    case 2:
    }
    a.access$5100(this.owner, this.context, -1L);
  }
}
