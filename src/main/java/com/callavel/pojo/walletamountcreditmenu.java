/*
 * Carries one boolean flag, false by default, reachable through the public field or its accessors.
 */
package com.callavel.pojo;

import java.io.Serializable;

public class walletamountcreditmenu implements Serializable
{

    public boolean isIsvaluechanged()
    {return isvaluechanged;}

    public void setIsvaluechanged(boolean isvaluechanged)
    {this.isvaluechanged = isvaluechanged;}

    public boolean isvaluechanged=false;
}
