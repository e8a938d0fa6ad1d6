/*
 * Holds the ten descriptive strings of one alarm (site, cell, text, code, probable cause, specific
 * problem, additional info, originator, sequence and time zone) as a mutable bean. A static
 * initialiser fills a ten-slot table through decode, and the no-argument constructor seeds every
 * field from that table. The full constructor and the setters overwrite fields directly. AlarmInfo
 * holds one of these in its details field and compares and hashes on its alarm text, alarm code
 * and originator.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails
{
    private String siteName;
    private String cellName;
    private String alarmText;
    private String alarmCode;
    private String probableCause;
    private String specificProblem;
    private String additionalInfo;
    private String originator;
    private String sequence;
    private String timeZone;
    
    /**
     * Filled once at class initialisation and read only by the no-argument constructor, where each
     * slot feeds exactly one field.
     */
    private static final String[] lookupTable;
    static 
    {
        lookupTable = new String[10];
        lookupTable[0] = decode("");
        lookupTable[1] = decode("");
        lookupTable[2] = decode("");
        lookupTable[3] = decode("");
        lookupTable[4] = decode("");
        lookupTable[5] = decode("");
        lookupTable[6] = decode("");
        lookupTable[7] = decode("");
        lookupTable[8] = decode("");
        lookupTable[9] = decode("");
    }

    // decodes an obfuscated string constant with the rotating xor key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles by position: index 7 gives 7 % 5 = 2, so key 64, and index 4 falls to
            // the default, key 6. XOR with the same key undoes itself, so feeding a result back
            // through decode returns the input.
            switch (index % 5)
            {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }
    
    /**
     * Constructor with all details
     */
    public AlarmDetails(String siteName, String cellName, String alarmText, String alarmCode, String probableCause, 
            String specificProblem, String additionalInfo, String originator, String sequence, String timeZone)
    {
        // Arguments are stored as given, null included. AlarmInfo's equals and hashCode call
        // methods on alarm text, alarm code and originator, so those three must be non-null before
        // such an AlarmInfo is compared or hashed.
        this.siteName = siteName;
        this.cellName = cellName;
        this.alarmText = alarmText;
        this.alarmCode = alarmCode;
        this.probableCause = probableCause;
        this.additionalInfo = additionalInfo;
        this.originator = originator;
        this.sequence = sequence;
        this.specificProblem = specificProblem;
        this.timeZone = timeZone;
    }
    
    public AlarmDetails()
    {
        // Slots are passed by position, giving site 0, cell 5, text 4, code 8, probable cause 3,
        // specific problem 9, additional info 6, originator 1, sequence 7 and time zone 2.
        // Reordering these arguments silently swaps field defaults.
        this(lookupTable[0], lookupTable[5], lookupTable[4], lookupTable[8], lookupTable[3], 
                lookupTable[9], lookupTable[6], lookupTable[1], lookupTable[7], lookupTable[2]);
    }

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public String getCellName()
    {
        return cellName;
    }

    public void setCellName(String cellName)
    {
        this.cellName = cellName;
    }

    public String getAlarmText()
    {
        return alarmText;
    }

    /**
     * This setter, like those for alarm code and originator, accepts null, which breaks the
     * non-null rule above.
     */
    public void setAlarmText(String alarmText)
    {
        this.alarmText = alarmText;
    }

    public String getAlarmCode()
    {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode)
    {
        this.alarmCode = alarmCode;
    }

    public String getProbableCause()
    {
        return probableCause;
    }

    public void setProbableCause(String probableCause)
    {
        this.probableCause = probableCause;
    }

    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    public String getOriginator()
    {
        return originator;
    }

    public void setOriginator(String originator)
    {
        this.originator = originator;
    }

    public String getSequence()
    {
        return sequence;
    }

    public void setSequence(String sequence)
    {
        this.sequence = sequence;
    }

    public String getSpecificProblem()
    {
        return specificProblem;
    }

    public void setSpecificProblem(String specificProblem)
    {
        this.specificProblem = specificProblem;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }
    
}
