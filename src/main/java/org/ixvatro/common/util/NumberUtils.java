package org.ixvatro.common.util;

public class NumberUtils {
    private NumberUtils() {
        
    }
    
    /**
     * Parse any object to Double, may throw ClassCastException. 
     * @param _object
     * @return Double value of _object.
     * @throws ClassCastException if _object is neither a Number nor a String.
     */
    public static Double parseDouble(Object _object) throws ClassCastException {
        Double result;
        // Any Number is widened to double, so large long values can lose precision.
        if (_object instanceof Number) {
            result = ((Number) _object).doubleValue();
        } else if (_object instanceof String)  {
            try {
                result = Double.valueOf((String) _object);
            } catch (NumberFormatException e) {
                // A malformed numeric string is reported as ClassCastException so callers handle a
                // single exception type; null also ends up here.
                throw new ClassCastException("Unable to parse " + _object + " as double.");
            }
        } else {
            throw new ClassCastException("Unable to parse " + _object + " as double.");
        }
        return result;
    }
}
