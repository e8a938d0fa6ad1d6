package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.XmlFileUtil;

public class AlarmInfo
{
    public static final int STATE_NEW = 1;
    public static final int STATE_ACK = 2;
    public static final int STATE_CLEARED = 3;
    
    public static final int STATUS_ACTIVE       = 7;

    public static final int CODE_RESET          = 135;
    public static final int CODE_LINK_DOWN      = 154;
    public static final int CODE_LINK_UP        = 155;
    public static final int NO_VALUE            = -2;
    public static final int CODE_BOOT           = 134;
    public static final int CODE_SHUTDOWN       = 136;
    public static final int LEVEL_MINOR         = 8;
    public static final int LEVEL_WARNING       = 9;
    public static final int GROUP_HW         = 101;
    public static final int HW_FAN           = 1011;
    public static final int HW_POWER         = 1012;
    public static final int HW_TEMP          = 1013;
    public static final int GROUP_SW         = 102;
    public static final int SW_WATCHDOG      = 1021;
    public static final int CODE_SYNC           = 150;
    public static final int GROUP_LINK          = 111;
    public static final int GROUP_CLOCK         = 112;
    public static final int CODE_RESTART        = 133;
    public static final int CODE_SYNC_LOST      = 151;
    public static final int CODE_SYNC_OK        = 152;
    public static final int CODE_SYNC_ERR       = 153;
    public static final int CODE_TIMEOUT        = 156;
    private static final String SOURCE_TAG;
  
    /** xml attribute ids */
    public static final int ATTR_ID             = 16;
    public static final int ATTR_NAME           = 17;
    public static final int ATTR_VALUE          = 18;
    public static final int ATTR_LIMIT          = 19;
    public static final int ATTR_TIME           = 22;
    public static final int ATTR_SITE           = 23;
    public static final int ATTR_CELL           = 24;  
    public static final int ATTR_ORIGIN         = 25;
    public static final int ATTR_DETAIL         = 26;
    private static final int DESCRIPTION_MIN_LENGTH = 19;

    // alarm items type code value
    private int typeCode;
    // alarm items sub type value
    private int subType;
    // alarm items category code value
    private int category;
    // alarm items level value
    private int level;
    // alarm items code value
    private int code;
    // alarm items name value
    private String name;
    /**
     * alarm details 
     */
    private AlarmDetails details = new AlarmDetails();
    
    // alarm items description value
    private String description;
    // alarm items parameters
    private Map<String, String> params;
    // alarm items extras
    private Map<String, String> extras;
    // alarm items timestamp value
    private String timestamp;
    // priority of the item
    private int priority;
    // window size of the item
    private int windowSize;
    // duration for the item
    private int duration;
    // retry value for item.
    private int retry;
    // auxiliary field
    private int aux;
    // severity value
    private int severity;   
    // source
    private String source;    
    // count
    private int count;
    // label 
    private String label;
    // special flags
    private int flags;
    
    // children alarms
    private List<AlarmItem> children; 
    /** 
     * alarm state
     */
    private int state;
    private static final int HASH_PRIME = 29;
    // xml source string
    private String xmlSource;
    
    // alarm specified properties, recorded in a dictionary
    private Map<String, String> properties;

    public static boolean toggleFlag;
    private static final String[] XML_TAGS;

    static 
    {
        SOURCE_TAG = decode("");
        XML_TAGS = new String[8];
        XML_TAGS[0] = decode("");
        XML_TAGS[1] = decode("");
        XML_TAGS[2] = decode("");
        XML_TAGS[3] = decode("");
        XML_TAGS[4] = decode("");
        XML_TAGS[5] = decode("");
        XML_TAGS[6] = decode("");
        XML_TAGS[7] = decode("");
    }

    // decodes an obfuscated string constant with the rotating xor key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Default constructor for alarm info 
     */
    public AlarmInfo()
    {
        this(-1, -1, -1, -1, -1, XML_TAGS[6], new AlarmDetails(), XML_TAGS[7], 
                new HashMap<String, String>(), new HashMap<String, String>(), 
                XML_TAGS[5], -1, -1, -1, -1, -1, -1, XML_TAGS[4], 
                -1, XML_TAGS[3], -1, new ArrayList<AlarmItem>(), -1);
    }

    /**
     * Constructor with all attributes.
     * 
     * @param code alarm code
     * @param typeCode alarm type code
     * @param subType alarm sub type
     * @param category alarm category
     * @param level alarm level
     * @param name alarm name
     * @param details alarm details
     * @param description alarm description
     * @param params params
     * @param extras extras
     * @param timestamp time stamp
     * @param priority alarm priority
     * @param windowSize alarm window size
     * @param duration alarm duration
     * @param retry retry value
     * @param aux auxiliary value
     * @param severity alarm severity
     * @param source alarm source
     * @param count alarm count
     * @param label label
     * @param flags special flags
     * @param children children alarm items
     * @param state alarm state
     */
    public AlarmInfo(int code, int typeCode, int subType, int category, int level, 
            String name, AlarmDetails details, String description, Map params, Map extras, 
            String timestamp, int priority, int windowSize, int duration, int retry, 
            int aux, int severity, String source, 
            int count, String label, int flags, List<AlarmItem> children, int state)
    {
        boolean lcheck = toggleFlag;
        this.code = code;
        this.typeCode = typeCode;
        this.subType = subType;
        this.category = category;
        this.level = level;
        this.name = name;
        this.details = details;
        this.description = description;
        this.params = params;
        this.extras = extras;
        this.timestamp = timestamp;
        this.priority = priority;
        this.windowSize = windowSize;
        this.duration = duration;
        this.retry = retry;
        this.aux = aux;
        this.severity = severity;
        this.source = source;
        this.count = count;
        this.label = label;
        this.flags = flags;
        this.children = children;
        this.state = state;
        properties = new HashMap<String, String>();
        if (BTSMessage.checkFlag)
        {
            toggleFlag = !lcheck;
        }
    }
    
    /**
     * Copied constructor from AlarmMessage
     *  
     * @param am
     */
    public AlarmInfo(AlarmMessage am)
    {
        this(am.getCode(), am.getTypeCode(), am.getSubType(), am.getCategory(),
                am.getLevel(), am.getName(), am.getDetails(), am.getDescription(),
                am.getParams(), am.getExtras(), am.getTimestamp(), am.getPriority(),
                am.getWindowSize(), am.getDuration(), am.getRetry(), am.getAux(),
                am.getSeverity(), am.getSource(), am.getCount(),
                am.getLabel(), am.getFlags(), am.getChildren(), am.getState());
        this.xmlSource = am.getXml();
        loadProperties(this.xmlSource);
    }

    /**
     * @param severity the severity to set
     */
    final public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    /**
     * @param source the source to set
     */
    final public void setSource(String source)
    {
        this.source = source;
    }

    /**
     * @param count the count to set
     */
    final public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * @param flags the flags to set
     */
    final public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /**
     * @param label the label to set
     */
    final public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * @param children the children to set
     */
    final public void setChildren(List<AlarmItem> children)
    {
        this.children = children;
    }

    /**
     * Sets code to <code>code</code>.
     * 
     * @param code code to be set
     */
    final public void setCode(int code)
    {
        this.code = code;
    }

    /**
     * @param typeCode the typeCode to set
     */
    final public void setTypeCode(int typeCode)
    {
        this.typeCode = typeCode;
    }

    /**
     * @param subType the subType to set
     */
    final public void setSubType(int subType)
    {
        this.subType = subType;
    }

    /**
     * @param category the category to set
     */
    final public void setCategory(int category)
    {
        this.category = category;
    }

    /**
     * @param level the level to set
     */
    final public void setLevel(int level)
    {
        this.level = level;
    }

    /**
     * @param name the name to set
     */
    final public void setName(String name)
    {
        this.name = name;
    }


    /**
     * Sets description to <code>description</code>.
     * 
     * @param description description to be set
     */
    final public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Put param with key value as <code>key</code>
     * 
     * @param key key to specify param
     * @param value value of param
     */
    final public void putParam(String key, String value)
    {
        params.put(key, value);
    }

    /**
     * Put extra with key value as <code>key</code>.
     * 
     * @param key key to specify extra
     * @param value value of extra
     */
    final public void putExtra(String key, String value)
    {
        extras.put(key, value);
    }

    /**
     * @param timestamp the timestamp to set
     */
    final public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * @param priority the priority to set
     */
    final public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * @param windowSize the windowSize to set
     */
    final public void setWindowSize(int windowSize)
    {
        this.windowSize = windowSize;
    }

    /**
     * @param duration the duration to set
     */
    final public void setDuration(int duration)
    {
        this.duration = duration;
    }
    
    /**
     * Sets state to <code>state</code>.
     * 
     * @param state state to be set
     */
    final public void setState(int state)
    {
        this.state = state;
    }

    /**
     * @param retry the retry to set
     */
    final public void setRetry(int retry)
    {
        this.retry = retry;
    }

    /**
     * @param aux the aux to set
     */
    final public void setAux(int aux)
    {
        this.aux = aux;
    }

    /**
     * @return the severity
     */
    final public int getSeverity()
    {
        return severity;
    }

    /**
     * @return the source
     */
    final public String getSource()
    {
        return source;
    }

    /**
     * @return the count
     */
    final public int getCount()
    {
        return count;
    }

    /**
     * @return the label
     */
    final public String getLabel()
    {
        return label;
    }

    /**
     * @return the flags
     */
    final public int getFlags()
    {
        return flags;
    }

    /**
     * @return the children
     */
    final public List<AlarmItem> getChildren()
    {
        return children;
    }

    /**
     * @return Returns the code.
     */
    final public int getCode()
    {
        return code;
    }

    /**
     * @return the typeCode
     */
    final public int getTypeCode()
    {
        return typeCode;
    }

    /**
     * @return the subType
     */
    final public int getSubType()
    {
        return subType;
    }

    /**
     * @return the category
     */
    final public int getCategory()
    {
        return category;
    }

    /**
     * @return the level
     */
    final public int getLevel()
    {
        return level;
    }

    /**
     * Gets name of this alarm item.
     * 
     * @return Returns name of this alarm item.
     */
    final public String getName()
    {
        return name;
    }

    public final AlarmDetails getDetail() 
    {
    	return details;
    }

    /**
     * Gets description of this alarm item.
     * 
     * @return Returns description of this alarm item.
     */
    final public String getDescription()
    {
        return description;
    }
    
    public boolean hasLongDescription()
    {
        boolean hasLongDes = false;
        if (null != description)
        {
            if (description.length() > DESCRIPTION_MIN_LENGTH)
            {
                hasLongDes = true;
            }
        }
        return hasLongDes;
    }

    /**
     * Get a param specified by <code>key</code>.
     * 
     * @param key key to specify the param 
     * @return value of the param
     */
    final public String getParam(String key)
    {
        return params.get(key);
    }

    /**
     * Get an extra specified by <code>key</code>.
     * 
     * @param key key to specify the extra
     * @return value of the extra
     */
    final public String getExtra(String key)
    {
        return extras.get(key);
    }

    /**
     * Get extras of this alarm item.
     * 
     * @return extras of this alarm item
     */
    final public Map<String, String> getExtras()
    {
        return extras;
    }
    
    /**
     * Get timestamp of this alarm item.
     * 
     * @return timestamp of this alarm item 
     */
    final public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * @return the priority
     */
    final public int getPriority()
    {
        return priority;
    }

    /**
     * @return the windowSize
     */
    final public int getWindowSize()
    {
        return windowSize;
    }

    /**
     * @return the duration
     */
    final public int getDuration()
    {
        return duration;
    }
    
    /**
     * Gets state of this alarm item.
     * 
     * @return Returns state of this alarm item.
     */
    final public int getState()
    {
        return this.state;
    }

    /**
     * @return the retry
     */
    final public int getRetry()
    {
        return retry;
    }

    /**
     * @return the aux
     */
    final public int getAux()
    {
        return aux;
    }

    /**
     * add alarm specified properties 
     * @param key
     * @param value
     */
    public void putProperty(String key, String value)
    {
        properties.put(key, value);
    }

    /**
     * get alarm specified properties
     * @param key
     * @return
     */
    public String getProperty(String key)
    {
        return properties.get(key);
    }

    /**
     * convert this alarm info object to xml format.
     * @return xml string
     */
    public final String toXml()
    {
        boolean lcheck = toggleFlag;
        Node lrequiredNode = null;
        String lrequiredTag = null;
        String lvalue = null;
        Element lroot = XmlFileUtil.parseXml(xmlSource);
        Document ldocument = lroot.getOwnerDocument();
        NodeList lpropertyNodeList = lroot.getElementsByTagName(XML_TAGS[1]);
        if (null != lpropertyNodeList && 0 != lpropertyNodeList.getLength())
        {
            lrequiredNode = lpropertyNodeList.item(0);
        }
        else
        {
            lrequiredNode = ldocument.createElement(XML_TAGS[2]);
            lroot.appendChild(lrequiredNode);
        }
        for (Iterator<String> iter = properties.keySet().iterator();;)
        {
            // when the flag is set, the first pass skips the end check
            if (!lcheck)
            {
                if (!iter.hasNext())
                {
                    break;
                }
            }
            lcheck = false;
            lrequiredTag = iter.next();
            lvalue = properties.get(lrequiredTag);
            NodeList lnodeList = ldocument.getElementsByTagName(lrequiredTag);
            Node lnode = null;
            if (0 == lnodeList.getLength())
            {
                lnode = ldocument.createElement(lrequiredTag);
            }
            else
            {
                lnode = lnodeList.item(0);
            }
            // remove text node 
            if (lnode.hasChildNodes())
            {
                lnode.removeChild(lnode.getFirstChild());
            }
            
            // append the text node with new text value
            Text ltext = ldocument.createTextNode(lvalue);
            lnode.appendChild(ltext);
            lrequiredNode.appendChild(lnode);
        }
        return XmlFileUtil.nodeToString(lroot);
    }
    
    /**
     * parse the alarm properties from the xml
     * @param xml
     */
    private void loadProperties(String xml)
    {
        boolean lsequenceCheck = toggleFlag;
        Element lroot = XmlFileUtil.parseXml(xml);
        NodeList lpropertyNodeList = lroot.getElementsByTagName(XML_TAGS[0]);
        Node lnode;
        NodeList lnodeList;
        
        if (null == lpropertyNodeList || 0 == lpropertyNodeList.getLength())
        {
            return;
        }

        lnodeList = lpropertyNodeList.item(0).getChildNodes();
        
        String lTag = null;
        String lValue = null;
        for (int i = 0;;)
        {
            // when the flag is set, the first pass skips the end check
            if (!lsequenceCheck)
            {
                if (i >= lnodeList.getLength())
                {
                    break;
                }
            }
            lsequenceCheck = false;
            lnode = lnodeList.item(i);
            // only elements are properties; an empty one has an empty value
            if (Node.ELEMENT_NODE == lnode.getNodeType())
            {
                lTag = lnode.getNodeName();
                lValue = lnode.getTextContent().trim();
                putProperty(lTag, lValue);
            }
            ++i;
        }
    }
    
    /**
     * Override equals method.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        boolean lcheck = toggleFlag;
        if (this == o)
        {
            return true;
        }
        boolean lresult = false;

        do
        {
            // parameter not AlarmInfo object
            if (false == (o instanceof AlarmInfo))
            {
                break;
            }
            
            // get source object
            AlarmInfo ldest = (AlarmInfo) o;

            if (subType != ldest.subType)
            {
                break;
            }

            if (severity != ldest.severity)
            {
                break;
            }

            if (null != source && false == source.equals(ldest.source))
            {
                break;
            }

            if (null == source && null != ldest.source)
            {
                break;
            }

            if (count != ldest.count)
            {
                break;
            }

            if (null != label && false == label.equals(ldest.label))
            {
                break;
            }

            if (null == label && null != ldest.label)
            {
                break;
            }

            if (flags != ldest.flags)
            {
                break;
            }

            if (typeCode != ldest.typeCode)
            {
                break;
            }

            if (retry != ldest.retry)
            {
                break;
            }

            if (priority != ldest.priority)
            {
                break;
            }
            
            if (code != ldest.code)
            {
                break;
            }
            
            if (windowSize != ldest.windowSize)
            {
                break;
            }
            
            if (duration != ldest.duration)
            {
                break;
            }
            
            if (category != ldest.category)
            {
                break;
            }
            
            if (state != ldest.state)
            {
                break;
            }
            
            if (level != ldest.level)
            {
                break;
            }
            
            if (name != null && name.equals(ldest.name) == false)
            {
                break;
            }
            if (name == null && ldest.name != null)
            {
                break;
            }

            if (description != null
                    && description
                    .equals(ldest.description) == false)
            {
                break;
            }

            if (description == null && ldest.description != null)
            {
                break;
            }

            if (params != null && params.equals(ldest.params) == false)
            {
                break;
            }

            if (params == null && ldest.params != null)
            {
                break;
            }

            if (extras != null && extras.equals(ldest.extras) == false)
            {
                break;
            }

            if (extras == null && ldest.extras != null)
            {
                break;
            }

            if (timestamp != null && timestamp.equals(ldest.timestamp) == false)
            {
                break;
            }
            
            if (timestamp == null && ldest.timestamp != null)
            {
                break;
            }

            if (aux != ldest.aux)
            {
                break;
            }

            
            // handle both not null case please.
            if (children != null && ldest.children != null)
            {
                if (children.size() != ldest.children.size())
                {
                    break;
                }
                
                AlarmItem sItem;
                AlarmItem dItem;
                for (int i = 0;; ++i)
                {
                    // when the flag is set, the first pass skips the end check
                    if (!lcheck)
                    {
                        if (i >= children.size())
                        {
                            break;
                        }   
                    }
                    lcheck = false;
                    sItem = children.get(i);
                    dItem = ldest.children.get(i);
                    if (null != sItem && null != dItem)
                    {
                        if (sItem.getCode() != dItem.getCode())
                        {
                            // directly return false
                            return false;
                        }
                        if (sItem.getType() != dItem.getType())
                        {
                            // directly return false
                            return false;
                        }
                        if (sItem.getValue() != dItem.getValue())
                        {
                            // directly return false
                            return false;
                        }
                    }
                    else
                    {
                        // a null item never matches
                        return false;
                    }
                }
            }
            
            if (children == null && ldest.children != null)
            {
                return false;
            }
            
            if (children != null && ldest.children == null)
            {
                return false;
            }
            
            if (false == details.getAlarmText().equals(ldest.getDetail().getAlarmText()))
            {
            	return false;
            }
            
            if (false == details.getAlarmCode().equals(ldest.getDetail().getAlarmCode()))
            {
                return false;
            }
            
            if (false == details.getOriginator().equals(ldest.getDetail().getOriginator()))
            {
            	return false;
            }
            
            lresult = true;
        } while (false);
        
        return lresult;
    }
    
    /**
     * Override hash code method.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        boolean lcheck = toggleFlag;
        int result = 0;
        result = HASH_PRIME * result + typeCode;
        result = HASH_PRIME * result + subType;
        result = HASH_PRIME * result + category;
        result = HASH_PRIME * result + level;
        result = HASH_PRIME * result + code;
        result = HASH_PRIME * result + aux;
        result = HASH_PRIME * result + severity;
        result = HASH_PRIME * result + count;
        result = HASH_PRIME * result + flags;

        if (null != source)
        {
            result = HASH_PRIME * result + source.hashCode();
            if (lcheck)
            {
                BTSMessage.checkFlag = !BTSMessage.checkFlag;
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != label)
        {
            result = HASH_PRIME * result + label.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != name)
        {
            result = HASH_PRIME * result + name.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != description)
        {
            result = HASH_PRIME * result + description.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != params)
        {
            result = HASH_PRIME * result + params.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != extras)
        {
            result = HASH_PRIME * result + extras.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        if (null != timestamp)
        {
            result = HASH_PRIME * result + timestamp.hashCode();
        }

        if (null != children)
        {
            result = result * HASH_PRIME + children.hashCode();
            if (lcheck)
            {
                result *= HASH_PRIME;
            }
        }
        else
        {
            result *= HASH_PRIME;
        }
        result = result * HASH_PRIME + priority;
        result = result * HASH_PRIME + windowSize;
        result = result * HASH_PRIME + duration;
        result = result * HASH_PRIME + retry;
        result = HASH_PRIME * result + state;
        result = HASH_PRIME * result + details.getAlarmText().hashCode();
        result = HASH_PRIME * result + details.getAlarmCode().hashCode();
        result = HASH_PRIME * result + details.getOriginator().hashCode();
        
        return result;       
    }

}
