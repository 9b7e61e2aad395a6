/*
 * Plain holder for the current call's details: session, caller and device UIDs, two IDs, call type
 * and timestamp. It only has getters and setters, with no checks. FCMMessagingService fills it
 * through NettyClient.callBean from a ring-up.
 */
package com.callatro.ilife.netty;

public class CallBean
{
    /**
     * Set from the ring-up's ToClient ptopSession.
     */
    private String ptopSession;



    /**
     * Set from FromClient's peer UID.
     */
    private String mcallUID;



    /**
     * Set from ToClient's peer UID.
     */
    private String mdeviceUID;



    /**
     * Set from FromClient's id.
     */
    private String mID;

    private int TelType;

    /**
     * Set from ToClient's id.
     */
    private String mAccountID;

    private long Timestamp;

    public String getPtopSession()
    {
        return this.ptopSession;
    }

    public void setPtopSession(String ptopSession)
    {
        this.ptopSession = ptopSession;
    }

    public String getMcallUID()
    {
        return this.mcallUID;
    }

    public void setMcallUID(String mcallUID)
    {
        this.mcallUID = mcallUID;
    }

    public String getMdeviceUID()
    {
        return this.mdeviceUID;
    }

    public void setMdeviceUID(String mdeviceUID)
    {
        this.mdeviceUID = mdeviceUID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }
    public String getmID(){return mID;}

    public void setTelType(int telType)
    {
        this.TelType = telType;
    }

    public int getTelType()
    {
        return TelType;
    }

    public void setmAccountID(String mAccountID)
    {
        this.mAccountID = mAccountID;
    }

    public String getmAccountID()
    {
        return mAccountID;
    }

    public void setTimestamp(long timestamp)
    {
        Timestamp = timestamp;
    }

    public long getTimestamp()
    {
        return Timestamp;
    }
}
