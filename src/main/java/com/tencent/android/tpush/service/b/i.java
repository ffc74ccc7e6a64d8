package com.tencent.android.tpush.service.b;

import android.content.Context;

class i
  implements Runnable
{
  final a c;
  Context b;
  int a_3;

  public i(a owner, Context context, int reportType)
  {
    this.c = owner;
    this.b = context;
    this.a_3 = reportType;
  }

  public void run()
  {
    switch (this.a_3)
    {
    default:
      com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
      return;
    case 1:
      a.access$5000(this.c, this.b, null);
      return;
    case 2:
    }
    a.access$5100(this.c, this.b, -1L);
  }
}
