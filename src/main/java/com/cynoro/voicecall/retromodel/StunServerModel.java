/*
 * Plain holder for one server entry, a url plus psw and unm strings, used as an element of
 * VideoCallUserModel's stun_server list, and every field stays null until set.
 */
package com.cynoro.voicecall.retromodel;

public class StunServerModel {
    private String url;

    private String psw;

    private String unm;

    public String getUrl ()
    {
        return url;
    }

    public void setUrl (String url)
    {
        this.url = url;
    }

    public String getPsw ()
    {
        return psw;
    }

    public void setPsw (String psw)
    {
        this.psw = psw;
    }

    public String getUnm ()
    {
        return unm;
    }

    public void setUnm (String unm)
    {
        this.unm = unm;
    }

}
