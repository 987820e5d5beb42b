package be.altara.biogazelle.qbaseplus.xstream;

/**
 * This class is intended to have all the message texts that can occur in case
 * of XML write/read exceptions related to qbase.
 * 
 */
public class ConversionMessages {

    private ConversionMessages() {
    }

    /**
     * For example, message("name", "Target") gives "Exception while setting the name of a Target."
     */
    public static final String message(String property, String clazz) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("Exception while setting the ");
        stringBuffer.append(property);
        stringBuffer.append(" of a ");
        stringBuffer.append(clazz);
        stringBuffer.append(".");

        return stringBuffer.toString();
    }
}
