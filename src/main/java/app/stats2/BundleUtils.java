/*
 * Copies every entry of one Bundle into another by handing each key and value to BundleValues, and
 * classifies values with instanceof checks. Each check returns false for null.
 */
package app.stats2;

import android.os.Bundle;

import app.values.BundleValues;

import java.util.ArrayList;
import java.util.Set;

public class BundleUtils {
	
	
	public static void copyBundle(Bundle dest, Bundle src){
		Set<String> keys = src.keySet();
		for (String key:keys){
			BundleValues.copyValue(key, src.get(key), dest, src);
		}
		
	}


    
   	/**
   	 * Only Integer and Long count, so Short and Byte values return false.
   	 */
   	public static boolean isIntegral(Object obj){
    		return (obj instanceof Integer) || (obj instanceof Long);
    }

    public static boolean isString(Object obj){
		return (obj instanceof String); 
	}
    
    public static boolean isDecimal(Object obj){
    	return (obj instanceof Double) || (obj instanceof Float);
    }
    
    public static boolean isBoolean(Object obj){
    	return (obj instanceof Boolean);
    }
    
    /**
     * Matches ArrayList and its subclasses, not other List types.
     */
    public static boolean isArrayList(Object obj){
    	return (obj instanceof ArrayList);
    }
    
}
