package com.callavel.pojo;

/**
 * EventBus event carrying the number of chat messages not yet shown, as text.
 */
public class chatcount
{

    public String getCount()
    {return count;}

    public void setCount(String count)
    {this.count = count;}

    private String count = "";
}
