package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Stand-in for Play services' base client of a bound service; i() gives the connected service. */
public abstract class a {
    public abstract IInterface i();
}
