package com.nokia.em.bts.rp.master.alarm;

/**
 * One child of an alarm.
 */
public class AlarmItem
{
    private final int code;
    private final int type;
    private final int value;

    public AlarmItem(int code, int type, int value)
    {
        this.code = code;
        this.type = type;
        this.value = value;
    }

    public int getCode()
    {
        return code;
    }

    public int getType()
    {
        return type;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Hashes what {@link AlarmInfo#equals(Object)} compares of a child.
     */
    @Override
    public int hashCode()
    {
        return (31 * code + type) * 31 + value;
    }
}
